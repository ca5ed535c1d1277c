/*
 * Closes the in-app web view activity when the title bar's back area is tapped.
 */
package com.pelmevex.app.wxapi;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SQBInnerWebView activity;

    FinishClickListener(SQBInnerWebView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
