/*
 * Web view client for HBInnerWebView. It hides the progress view when a page finishes, ignores
 * load errors and keeps navigation inside the same web view.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmevex.app.R;

final class WebPageClient extends WebViewClient {
	@SuppressWarnings("synthetic-access")
	WebPageClient(HBInnerWebView inner) {
		this.inner = inner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		inner.findViewById(R.id.progress).setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this web view rather than
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	final HBInnerWebView inner;
}
