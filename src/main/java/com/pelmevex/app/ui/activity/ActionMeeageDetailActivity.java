/*
 * Shows one pushed game message built from the launch extras. "title" fills the ad line, "content"
 * is rendered as HTML, and "url" is kept in link. DetailClickListener, built with this activity,
 * handles both the back area and the view-detail button.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;

/**
 * 推送消息详情，包括游戏广告、规则、签名
 * 
 */
public class ActionMeeageDetailActivity extends Activity {
	
	TextView gameAdText; //广告语
	private TextView gameDescriptionText; //规则
	private TextView gameSignText; //签名
	private Button gotoDetailButton; //点击查看
	String link; //详情链接
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetail_layout);
		
		TextView titleTextView = (TextView)this.findViewById(R.id.tv_title);
		titleTextView.setText("游戏详情");
		
		this.findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
		Bundle extras = this.getIntent().getExtras();
		// The screen must be launched with extras, because getExtras is read here without a null
		// check.
		link = extras.getString("url");
		
		//点击跳转到详情
		this.gotoDetailButton = (Button)findViewById(R.id.btn_gotodetail);
		this.gotoDetailButton.setOnClickListener(clickListener);
		
		this.gameAdText = (TextView)findViewById(R.id.tv_gamead);
		this.gameDescriptionText = (TextView)findViewById(R.id.tv_gamedescription);
		this.gameSignText = (TextView)findViewById(R.id.tv_gamesign);
		// The pushed title becomes the ad line; the sign text view is looked up but keeps its
		// layout content.
		this.gameAdText.setText(extras.getString("title"));
		this.gameDescriptionText.setText(Html.fromHtml(extras.getString("content")));
	}

	private View.OnClickListener clickListener = new DetailClickListener(this);

	
	/**
	 * DetailHandler is built with this activity so that results posted to it can reach the views.
	 */
	private Handler resultHandler = new DetailHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
