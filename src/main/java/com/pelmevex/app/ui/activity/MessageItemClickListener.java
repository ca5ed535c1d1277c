package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import pelmevex.max.model2.PushMessage;

/**
 * Opens the link of the tapped app/game push message in the inner web view (title = the row
 * title); a message without a link does nothing. The row is no longer counted as unread.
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
        String link = message.getLinkUrl();
        if (link != null && link.length() > 0) {
            Intent intent = new Intent(activity, HBInnerWebView.class);
            intent.putExtra("title", message.getUrl());
            intent.putExtra("url", link);
            activity.startActivityForResult(intent, activity.requestCode);
        }
    }
}
