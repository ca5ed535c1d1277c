package com.pelmevex.app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.model.ProfileInfo;
import com.pelmevex.app.ui.activity.ChatActivity;
import com.pelmevex.app.util.ActivityLauncher;

/**
 * Opens a chat for the row (position and holder) that was fixed when the listener was created.
 */
final class ChatOpenListener implements View.OnClickListener
{
	final FriendTrendsAdapter adapter;
	private final int position;
	private final ViewHolder holder;

	ChatOpenListener(FriendTrendsAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = adapter.currentHolder;
	}

	@Override
	public final void onClick(View paramView)
	{
		Bundle localBundle = new Bundle();
		// The nickname is read from the name view of the row this listener was bound with.
		localBundle.putString("nickname", this.holder.nameView.getText().toString());
		localBundle.putString("ChatId", ((ProfileInfo)this.adapter.items.get(this.position)).getDistrict());
		ActivityLauncher.launchActivity(this.adapter.context, ChatActivity.class, localBundle);
	}
}
