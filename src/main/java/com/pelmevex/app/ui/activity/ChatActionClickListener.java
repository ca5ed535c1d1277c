/*
 * Click handler that starts a call for the owning ChatActivity's chatId through CallDispatcher,
 * with the activity as context.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.util.CallDispatcher;

final class ChatActionClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	
	ChatActionClickListener (ChatActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		CallDispatcher.dispatchCall(activity, activity.chatId);
	}
}
