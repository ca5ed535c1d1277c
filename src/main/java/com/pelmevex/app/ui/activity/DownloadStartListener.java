/*
 * Routes the downloads that the web view starts: addresses ending in .apk are downloaded by the
 * app, and every other address is opened in a browser.
 */
package com.pelmevex.app.ui.activity;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
	@SuppressWarnings("synthetic-access")
	DownloadStartListener(HBInnerWebView inner) {
		this.inner = inner;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype, long size) {
		// This is a plain case-sensitive suffix test, so an address with a query string after .apk
		// goes to the browser.
		if (!url.endsWith(".apk")) {
			HBInnerWebView.openInBrowser(inner, url);
		} else {
			HBInnerWebView.downloadFile(inner, url);
		}
	}

	final HBInnerWebView inner;
}
