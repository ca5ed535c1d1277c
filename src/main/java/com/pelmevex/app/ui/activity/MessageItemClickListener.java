package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model2.PushMessage;

/**
 * Opens the detail screen of the tapped app/game push message (its title, text and link). The message
 * is marked read in the store.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ActionMessagesActivity activity;

    MessageItemClickListener(ActionMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushMessage message = (PushMessage) activity.messages.get(position);
        activity.unreadIds.remove(Integer.valueOf(message.getCount()));
        SmsDao.markRead(message.getCount());
        Intent intent = new Intent(activity, ActionMeeageDetailActivity.class);
        intent.putExtra("title", message.getUrl());
        intent.putExtra("content", message.getText());
        intent.putExtra("url", message.getLinkUrl());
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
