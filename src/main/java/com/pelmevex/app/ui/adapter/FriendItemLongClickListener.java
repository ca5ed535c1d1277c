/*
 * Turns a long press on a friend row into a new Message that is sent to the handler given to the
 * adapter. Returning true consumes the press, so the row's short-click listener does not also
 * fire.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Message;
import android.view.View;

import com.pelmevex.app.util.ContactEntry;

final class FriendItemLongClickListener implements View.OnLongClickListener {
    final FriendListAdapter adapter;
    private final int position;

    FriendItemLongClickListener(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // the long press is handed to the owning screen's handler with the friend's account
        Message message = new Message();
        // This is the fixed code that the receiving handler has to match to recognise the message.
        message.what = 12290;
        ContactEntry entry = this.adapter.getFriend(this.position);
        message.obj = entry.account;
        this.adapter.handler.sendMessage(message);
        return true;
    }
}
