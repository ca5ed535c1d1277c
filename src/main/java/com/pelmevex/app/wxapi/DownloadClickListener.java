/*
 * Opens the download link stored in the web view activity's durl field in an external viewer when
 * the download button is tapped.
 */
package com.pelmevex.app.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final SQBInnerWebView activity;

    DownloadClickListener(SQBInnerWebView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
		Uri uri = Uri.parse(this.activity.durl);
		this.activity.startActivity(new Intent("android.intent.action.VIEW",uri));
    }
}
