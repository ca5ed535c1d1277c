/*
 * Shows a one-item delete menu when a message row is long-pressed. The menu title is the row's
 * phone text, and the selection is handled by DeleteMsgDialogListener.
 */
package com.pelmevex.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app.R;

final class MsgItemLongClickListener implements View.OnLongClickListener {
    final HBComMessageApp messageApp;

    MsgItemLongClickListener(HBComMessageApp app) {
        messageApp = app;
    }

    public final boolean onLongClick(View v) {
        new AlertDialog.Builder(messageApp).setTitle(((TextView) v.findViewById(R.id.msg_list_phone)).getText()).setItems(new String[] {"删除该信息"}, new DeleteMsgDialogListener(this, v)).show();
        // Returning true consumes the long press, so the row's click handler does not also run.
        return true;
    }
}
