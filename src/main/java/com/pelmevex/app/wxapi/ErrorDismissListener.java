/*
 * Ends the share activity once the error notice is dismissed; ShareHandler shows that notice after
 * a failed invite request.
 */
package com.pelmevex.app.wxapi;

import android.content.DialogInterface;

final class ErrorDismissListener implements
        DialogInterface.OnDismissListener {
    final ShareHandler handler;

    ErrorDismissListener(ShareHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.handler.activity.finish();
    }
}
