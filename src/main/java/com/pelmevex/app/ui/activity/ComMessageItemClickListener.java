/*
 * Row-tap handler for the conversation list. Each tap is mapped past the header views onto the
 * messages list. In selection mode a tap toggles the row's phone in selectedItems; otherwise it
 * may open a chat.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import pelmevex.max.model.RecordBean;
import pelmevex.max.project.im.MaxApplication;

final class ComMessageItemClickListener implements
        AdapterView.OnItemClickListener {
    final HBComMessageApp app;

    public final void onItemClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        // Header views shift adapter positions. With one header, position 3 maps to messages index
        // 2, and a tap on the header gives a negative index and is ignored.
        int i = paramInt - this.app.listView.getHeaderViewsCount();
        if ((this.app.messages == null)
                || (this.app.messages.size() == 0) || (i < 0))
            return;
        RecordBean localRecordBean = (RecordBean) this.app.messages
                .get(i);
        // The unread count is cleared on every valid tap, in both modes.
        MaxApplication.clearUnreadCount(localRecordBean.getPhone());
        if (this.app.selectionMode) {
            if (this.app.selectedItems == null)
                this.app.selectedItems = new ArrayList<String>();
            if (this.app.selectedItems.contains(new StringBuilder(
                    String.valueOf(localRecordBean.getPhone())).toString()))
                this.app.selectedItems.remove(localRecordBean.getPhone());
            else
                this.app.selectedItems.add(localRecordBean.getPhone());
                // The list refresh and the delete button label, which shows the selection size,
                // update on every toggle, whether the phone was added or removed.
                this.app.adapter.notifyDataSetChanged();
                this.app.clearButton.setText("删除(" + this.app.selectedItems.size()
                        + ")");
        } else {
            // A chat opens only for records whose enabled flag is false. The phone is passed as
            // ChatId and the record's location as nickname.
            if (!localRecordBean.isEnabled()) {
                Intent localIntent = new Intent();
                localIntent.setClass(this.app, ChatActivity.class);
                localIntent.putExtra("ChatId", localRecordBean.getPhone());
                localIntent.putExtra("nickname", localRecordBean.getLocation());
                this.app.startActivity(localIntent);
            }
        }
    }

    ComMessageItemClickListener(HBComMessageApp paramHBComMessageApp) {
        this.app = paramHBComMessageApp;
    }
}
