/*
 * Starts a file download from the web screen. It passes the downurl extra of the intent given at
 * construction to HBInnerWebView.downloadFile.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class DownloadClickListener implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	DownloadClickListener(HBInnerWebView inner, Intent intent) {
		this.inner = inner;
		this.intent = intent;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View view) {
		// If the intent has no downurl extra, getStringExtra returns null and that null is passed
		// on.
		HBInnerWebView.downloadFile(inner,intent.getStringExtra("downurl"));
	}

	final HBInnerWebView inner;
	private final Intent intent;
}
