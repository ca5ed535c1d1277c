/*
 * Handles the single "delete" item of the long-press menu built by MsgItemLongClickListener. It
 * deletes that conversation's stored messages, removes its row, clears its unread count and
 * cancels its notification.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.format.SmsDao;
import pelmevex.max.project.im.MaxApplication;

final class DeleteMsgDialogListener implements DialogInterface.OnClickListener {
    final MsgItemLongClickListener parent;
    private final View itemView;

    DeleteMsgDialogListener(MsgItemLongClickListener parentListener, View v) {
        parent = parentListener;
        itemView = v;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 is the menu's only item, so any other value does nothing.
        switch (which) {
            case 0:
                // The row's String tag is the conversation type, and it is matched together with
                // msg_type "msg".
                SmsDao.deleteWhere(new String[] {"type", "msg_type"}, new String[] {"" + ((String) itemView.getTag()), "msg"});
                parent.messageApp.headerContainer.removeView(itemView);
                MaxApplication.clearUnreadCount((String) itemView.getTag());
                // The notification id is the hash code of the same tag string, so this cancels
                // only the notification posted under that id.
                parent.messageApp.notificationManager.cancel(((String) itemView.getTag()).hashCode());
                new MessageDialog(parent.messageApp, "删除成功");
                break;
        }
    }
}
