/*
 * Shows the user's experience and rank from intent extras, followed by a cheering phrase chosen by
 * rank. The sort, game and free-call rows share one MyExperienceClickListener, and the app row is
 * bound to AppWallManager.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.AppWallManager;
import com.pelmevex.app.R;

public class MyExperienceActivity extends Activity {
	private TextView rankView;
	private RelativeLayout mySortLayout;
	private RelativeLayout freeCallLayout;
	private RelativeLayout downloadGameLayout;
	private RelativeLayout downloadAppLayout;
	private Intent intent;
	private View.OnClickListener clickListener = new MyExperienceClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		
		intent = getIntent();
		rankView = (TextView) findViewById(R.id.text_rank);
		mySortLayout  = (RelativeLayout) findViewById(R.id.mysort_layout);
		mySortLayout.setOnClickListener(clickListener);
		downloadGameLayout  = (RelativeLayout) findViewById(R.id.download_game_layout);
		downloadGameLayout.setOnClickListener(clickListener);
		downloadAppLayout= (RelativeLayout)findViewById(R.id.download_app_layout);
		AppWallManager.bindView(this, downloadAppLayout);
		freeCallLayout  = (RelativeLayout) findViewById(R.id.freecall_layout);
		freeCallLayout.setOnClickListener(clickListener);
		((TextView)findViewById(R.id.tv_title)).setText("我的经验");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		String tmp = intent.getStringExtra("experience");
		((TextView) findViewById(R.id.text_experience)).setText(tmp);
		
		String rank = intent.getStringExtra("rank");
		// A missing "rank" extra is shown as "第null名".
		rankView.setText("第" + rank + "名");
		
		// The "rank" extra must be a decimal integer string, or parseInt throws. Ranks 1 to 3 get
		// ",你好棒哟!" and every other value, including 0, gets ",加油哦!". Example: "2" gives praise and
		// "4" gives encouragement.
		int rankVale = Integer.parseInt(intent.getStringExtra("rank"));
		if(rankVale>0 && rankVale<=3){
			((TextView) findViewById(R.id.text_sort)).setText(",你好棒哟!");
		}else{
			((TextView) findViewById(R.id.text_sort)).setText(",加油哦!");
		}
	}
	
}
