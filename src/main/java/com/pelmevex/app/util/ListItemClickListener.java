package com.pelmevex.app.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pelmevex.app.ui.view.CustomDialog;

/**
 * Row of a DialogHelper list dialog: dismisses it and sends what with arg1 = the row picked.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final int what;
    private final Handler handler;
    private final CustomDialog dialog;

    ListItemClickListener(int what, Handler handler, CustomDialog dialog) {
        this.what = what;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogHelper.dismissDialog(dialog);
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.arg1 = position;
            handler.sendMessage(msg);
        }
    }
}
