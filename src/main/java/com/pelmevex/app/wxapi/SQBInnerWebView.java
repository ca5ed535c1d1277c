/*
 * Shows a page inside an embedded web view, taking the title, page URL and an optional download
 * URL from the launching intent's extras. Links stay in the view through InnerWebViewClient, and
 * downloads go to an external viewer through InnerDownloadListener. When the title is the
 * new-version title, a download button opens the durl extra externally.
 */
package com.pelmevex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;

public class SQBInnerWebView extends Activity {
    private View.OnClickListener backListener;

    /**
     * Download link from the durl extra, read in onCreate; DownloadClickListener reads it only
     * when tapped, so it is set before any tap can happen.
     */
    String durl;
    public SQBInnerWebView() {
        backListener = new FinishClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_webview);
        Intent intent = this.getIntent();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);	
		String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        durl = intent.getStringExtra("durl");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(backListener);

        // Only this exact title reveals the download button; any other title leaves the button as
        // the layout defines it.
        if ("新版本".equals(title))
        {
        	Button btnDownload = (Button)findViewById(R.id.btn_right_txt);
        	btnDownload.setVisibility(0);
        	btnDownload.setTextColor(this.getResources().getColor(R.color.white));
        	btnDownload.setText("下载新版本");
        	btnDownload.setOnClickListener(new DownloadClickListener(this));
        }
        
		WebView webview = (WebView) findViewById(R.id.webView);
		WebSettings webset = webview.getSettings();
		webset.setSavePassword(false);
		webset.setSaveFormData(false);
		webset.setJavaScriptEnabled(true);
		webset.setSupportZoom(false);
		webset.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webset.setAllowFileAccess(false);	
        //设置webview推荐使用的窗口 使html界面自适应屏幕 
        webview.getSettings().setUseWideViewPort(true); 
        //设置webview加载的页面的模式 
        webview.getSettings().setLoadWithOverviewMode(true);
        //支持缩放
        webview.getSettings().setSupportZoom(true);
      //启用内置缩放控件
        webview.getSettings().setBuiltInZoomControls(true);
       
        webview.setDownloadListener(new InnerDownloadListener(this));
        webview.setWebViewClient(new InnerWebViewClient(this));
        
        // The url extra is loaded last, after the download listener and client are attached, so
        // links and downloads on the first page already go through them.
        webview.loadUrl(intent.getStringExtra("url"));
    }
}
