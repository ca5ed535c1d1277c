/*
 * Ends the invite activity when its loading dialog is dismissed before any invite response has
 * been handled, so closing the dialog early acts as a cancel.
 */
package com.pelmevex.app.wxapi;

import android.content.DialogInterface;

final class ProgressDismissListener implements
        DialogInterface.OnDismissListener {
    final WXEntryActivity activity;

    ProgressDismissListener(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!this.activity.responseReceived) {
            this.activity.finish();
        }
    }
}
