/*
 * Opens the friend detail screen for the current chat partner when the friend's avatar in a chat
 * row is tapped, passing the chat's id under the key "account".
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.util.ActivityLauncher;

/**
 * 好友头像点击监听器
 */
final class AvatarClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	AvatarClickListener(ChatMessageAdapter chatMessageAdapter){
		this.adapter = chatMessageAdapter;
	}

	@Override
	public final void onClick(View v){
		Bundle bundle = new Bundle();
		bundle.putString("account", this.adapter.activity.chatId);
		ActivityLauncher.launchActivity(this.adapter.activity.context, FriendDetailApp.class, bundle);
	}
}
