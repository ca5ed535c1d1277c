package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;

/** 257: the "no messages" prompt was confirmed; it closes and so does the list. */
final class MessagesHandler extends Handler {
    final ActionMessagesActivity activity;

    MessagesHandler(ActionMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 257) {
            DialogHelper.dismissDialog(activity.tipDialog);
            activity.finish();
        }
    }
}
