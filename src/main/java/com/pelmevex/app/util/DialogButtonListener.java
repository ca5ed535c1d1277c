package com.pelmevex.app.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app.ui.view.CustomDialog;

/**
 * Confirm button of a DialogHelper dialog: dismisses it and sends what with obj = param to the
 * handler (when there is one).
 */
final class DialogButtonListener implements View.OnClickListener {
    private final Handler handler;
    private final int what;
    private final CustomDialog dialog;
    private final Object param;

    DialogButtonListener(Handler handler, int what, CustomDialog dialog, Object param) {
        this.handler = handler;
        this.what = what;
        this.dialog = dialog;
        this.param = param;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialog(dialog);
        if (handler != null) {
            Message msg = handler.obtainMessage(what, param);
            handler.sendMessage(msg);
        }
    }
}
