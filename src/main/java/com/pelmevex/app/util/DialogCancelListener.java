package com.pelmevex.app.util;

import android.os.Handler;
import android.view.View;

import com.pelmevex.app.ui.view.CustomDialog;

/**
 * Cancel (or single OK) button of a DialogHelper dialog: dismisses it and sends what to the
 * handler when there is one.
 */
final class DialogCancelListener implements View.OnClickListener {
    private final Handler handler;
    private final int what;
    private final CustomDialog dialog;

    DialogCancelListener(Handler handler, int what, CustomDialog dialog) {
        this.handler = handler;
        this.what = what;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialog(dialog);
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
