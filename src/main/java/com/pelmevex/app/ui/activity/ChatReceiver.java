package com.pelmevex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Receives "chatActivityGetImMessage" (sent by HBMainScreen for each saved IM message) and hands
 * it to the chat screen's uiHandler: what = the "flag" extra, obj = the intent, arg1 = the saved id.
 */
final class ChatReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    ChatReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message message = new Message();
        message.what = intent.getIntExtra("flag", 0);
        message.obj = intent;
        message.arg1 = (int) intent.getLongExtra("id", -1L);
        activity.uiHandler.sendMessage(message);
    }
}
