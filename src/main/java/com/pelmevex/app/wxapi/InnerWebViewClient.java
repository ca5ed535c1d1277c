/*
 * Keeps link navigation inside the embedded web view: each requested URL is loaded into the same
 * view, and returning true stops the default handling.
 */
package com.pelmevex.app.wxapi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InnerWebViewClient extends WebViewClient {
    final SQBInnerWebView activity;

    InnerWebViewClient(SQBInnerWebView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
