/*
 * Shows the user's level in one of two states, chosen by the "level" extra. A positive level
 * highlights the second label, names the level "达人", hides the experience panel and gives the
 * whole bar to experienceBar. Otherwise the first label is highlighted, the level is named "新人",
 * the needed experience is shown with a thousands comma, and the bar is split by the two
 * experience values. The back and recharge rows share one MyLevelClickListener.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

public class MyLevelActivity extends Activity {
	private TextView myExperienceView;
	private TextView levelView;
	private TextView experienceValueView;
	private TextView needView;
	private TextView needExperienceView;
	private RelativeLayout rechargeLayout;
	private ImageView experienceBar;
	private ImageView needExperienceBar;
	private Intent intent;
	private View.OnClickListener clickListener = new MyLevelClickListener(this);
	private Handler handler = new MyLevelHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		
		intent=getIntent();
		((TextView)findViewById(R.id.tv_title)).setText("我的等级");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
		rechargeLayout  = (RelativeLayout) findViewById(R.id.recharge_layout);
		rechargeLayout.setOnClickListener(clickListener);
		myExperienceView=(TextView)findViewById(R.id.text_myexperience);
		experienceValueView=(TextView)findViewById(R.id.text_experience_value);
		needView = (TextView) findViewById(R.id.text_need);
		needExperienceView = (TextView) findViewById(R.id.text_need_experience);
		experienceBar = (ImageView) findViewById(R.id.image_experiece);
		needExperienceBar = (ImageView) findViewById(R.id.image_need_experiece);
		levelView = (TextView)findViewById(R.id.text_level);
		
		// A missing "level" extra defaults to 0, which takes the newcomer branch.
		int level = intent.getIntExtra("level", 0);
		String experience = intent.getStringExtra("experience");
		String needExperience = intent.getStringExtra("needExperience");
		if(level>0){
			((TextView)findViewById(R.id.level_1)).setTextColor(Color.parseColor("#ff000000"));
			((TextView)findViewById(R.id.level_2)).setTextColor(Color.parseColor("#ffff7e00"));
			levelView.setText("达人");
			findViewById(R.id.show_exp_layout).setVisibility(View.GONE);
			// With weights 1 and 0, all of the row's weighted space goes to experienceBar.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)experienceBar.getLayoutParams();
			params.weight = 1;
			experienceBar.setLayoutParams(params);
			params = (LinearLayout.LayoutParams)needExperienceBar.getLayoutParams();
			params.weight = 0;
			needExperienceBar.setLayoutParams(params);
			
		}else{
			((TextView)findViewById(R.id.level_1)).setTextColor(Color.parseColor("#ffff7e00"));
			((TextView)findViewById(R.id.level_2)).setTextColor(Color.parseColor("#ff000000"));
			levelView.setText("新人");
			needView.setVisibility(View.VISIBLE);
			needExperienceView.setVisibility(View.VISIBLE);
			myExperienceView.setVisibility(View.GONE);
			experienceValueView.setVisibility(View.GONE);
			// needExperience must be present here, because StringBuilder rejects null. Only one
			// comma is inserted, before the last three characters. Example: "12500" becomes
			// "12,500".
			StringBuilder stringbuilder=new StringBuilder(needExperience);
			if(needExperience.length()>3){
				stringbuilder=stringbuilder.insert(needExperience.length()-3, ",");
			}
			needExperienceView.setText(stringbuilder.toString());
			findViewById(R.id.show_exp_layout).setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)experienceBar.getLayoutParams();
			// The weights are parsed from the raw extras, not the comma text, so both must parse
			// as floats. Example: experience "300" and needExperience "700" split the weighted
			// space 300:700.
			params.weight=Float.parseFloat(experience);
			experienceBar.setLayoutParams(params);
			params = (LinearLayout.LayoutParams)needExperienceBar.getLayoutParams();
			params.weight=Float.parseFloat(needExperience);
			needExperienceBar.setLayoutParams(params);
		}
	}
}
