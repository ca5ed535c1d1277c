/*
 * Hands any download that the embedded web page starts to an external viewer by firing a view
 * intent for its URL; the user agent, disposition, type and length are ignored.
 */
package com.pelmevex.app.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class InnerDownloadListener implements DownloadListener {
    final SQBInnerWebView activity;

    InnerDownloadListener(SQBInnerWebView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
	    String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
