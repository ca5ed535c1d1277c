/*
 * Dialog-item listener for the conversation long-press menu, bound to the header-adjusted row
 * index it was created with.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model.RecordBean;
import pelmevex.max.project.im.MaxApplication;

final class ComMessageDeleteListener implements
        DialogInterface.OnClickListener {
    private final int position;
    final ComMessageItemLongClickListener outer;

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            // Item 0 is the only entry in the menu built by ComMessageItemLongClickListener. It
            // deletes stored rows whose address is the conversation's phone and whose msg_type is
            // "sms", then clears the unread count. It also cancels the notification whose id is
            // the phone's hashCode.
            case 0:
                SmsDao.deleteWhere(new String[] { "address", "msg_type" },
                        new String[] {
                                String.valueOf(((RecordBean) this.outer.app.messages.get(this.position))
                                        .getPhone()), "sms" });
                RecordBean bean = (RecordBean) this.outer.app.messages
                        .get(this.position);
                MaxApplication.clearUnreadCount(bean.getPhone());
                this.outer.app.notificationManager.cancel(bean.getPhone()
                        .hashCode());
                // The row is removed only after the lookups above, because they read the same
                // position.
                this.outer.app.messages.remove(this.position);
                this.outer.app.adapter.notifyDataSetChanged();
                new MessageDialog(this.outer.app, "删除成功");
        }
    }

    ComMessageDeleteListener(ComMessageItemLongClickListener paramComMessageItemLongClickListener, int pos) {
        this.outer = paramComMessageItemLongClickListener;
        this.position = pos;
    }
}
