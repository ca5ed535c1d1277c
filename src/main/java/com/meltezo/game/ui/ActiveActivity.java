/*
 * Shows the web page whose address arrives in the launching intent's "url" extra, in a progress
 * web view with JavaScript enabled and an ActiveWebBridge exposed to page scripts as "soxan". The
 * activity closes at once when no url is given, and the back button also closes it.
 */
package com.meltezo.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.ui.view.ProgressWebView;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.StringUtil;

/**
 * 活动网页界面
 */
public class ActiveActivity extends Activity implements View.OnClickListener {
	// 加载窗口
	private ProgressWebView webView;
	// 返回按钮
	private Button backButton;
	
	private Handler handler = new Handler();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(ResourceUtil.getId(this, "layout", "soxan_00_actvie_web"));
		backButton = (Button) findViewById(ResourceUtil.getId(this, "id", "btn_back"));
		backButton.setOnClickListener(this);
		backButton.setText(Html.fromHtml("&nbsp;&nbsp;返回"));

		// 读取要加载的url
		String url = null;
		final Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		// Checked before the web view is looked up, so an empty url finishes the activity without
		// loading anything.
		if (StringUtil.isEmpty(url)) {	
			finish();
			return;
		}
		webView = (ProgressWebView) findViewById(ResourceUtil.getId(this, "id", "wv_active_web"));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		ActiveWebBridge bridge = new ActiveWebBridge(this);
		webView.addJavascriptInterface(bridge, "soxan");
	}

	/**
	 * 关闭当前页面
	 */
	@Override
	public void onClick(View v) {
        int id = v.getId();
        // The id is resolved by resource name on each click, since ids come from ResourceUtil
        // rather than from fixed constants.
        if(id == ResourceUtil.getId(this, "id", "btn_back")) {
        	finish();
       }
	}

}
