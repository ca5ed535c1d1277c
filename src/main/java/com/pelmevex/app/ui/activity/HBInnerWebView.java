/*
 * Shows a page in an in-app WebView. onCreate reads the "url" and "title" extras, configures the
 * view, attaches download and page clients, optionally shows a download button, and then loads the
 * URL. The static helpers let those listener classes open a link in an external viewer or start a
 * download.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DownloadHelper;

/**
 * 
 * Description: 展示网页
 */
public class HBInnerWebView extends Activity {
	private WebView webView;
	private String url;
	private OnClickListener backClickListener = new CloseClickListener(this);

	// 用系统浏览器打开链接
	static void openInBrowser(HBInnerWebView view, String link) {
		// Any app that handles ACTION_VIEW for the parsed URI may take the link.
		Uri uri = Uri.parse(link);
		view.startActivity(new Intent("android.intent.action.VIEW", uri));
	}

	static void downloadFile(HBInnerWebView view, String link) {
		// Passes the activity to the shared DownloadHelper along with the link.
		DownloadHelper.getInstance().download(view, link);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		String title = intent.getStringExtra("title");
		titleView.setText(title);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				backClickListener);
		this.webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		// This false is overridden by setSupportZoom(true) below, so zoom ends up enabled with
		// built-in controls.
		settings.setSupportZoom(false);
		// The cache is not used, so each load fetches from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setWebViewClient(new WebPageClient(this));

		// The button appears only when the title is exactly "新版本" and differs from the tenpay_fill
		// string; DownloadClickListener receives the launching intent.
		if (!this.getResources().getString(R.string.tenpay_fill).equals(title)) {
			if ("新版本".equals(title)) {
				Button buttonRight = (Button) findViewById(R.id.btn_right_txt);
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setTextColor(getResources().getColor(R.color.white));
				buttonRight.setText("下载新版本");
				buttonRight.setOnClickListener(new DownloadClickListener(this,
						intent));
			}
		}

		// Loading starts last, after the clients are attached, so they see this first page.
		webView.loadUrl(url);
	}
}
