/*
 * Receives the feedback submission result on the UI thread. On success it closes the screen and
 * shows a fixed confirmation; on failure it shows the task's own message.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.PurchaseTask;

final class FeedBackHandler extends Handler {
    final HBFeedBackActivity activity;

    FeedBackHandler(HBFeedBackActivity act) {
        activity = act;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Only code 4848 is handled; this case has no break, but it is the last case in the
            // switch.
            case 4848:
                PurchaseTask task = (PurchaseTask) msg.obj;
                if (task.isSuccess()) {
                    activity.finish();
                    new MessageDialog(activity.context, "提交成功");
                } else {
                    new MessageDialog(activity.context, task.getMessage());
                }
        }
    }
}
