/*
 * Moves the single-choice check mark when a picker row is tapped. It hides the previously
 * remembered icon, stores this row's contact as the activity's selection, then shows this row's
 * icon and remembers it. The contact and holder are the ones captured when the row was bound.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.util.ContactEntry;

final class FriendPickItemClickListener implements View.OnClickListener
{
	final FriendPickAdapter adapter;
	private final ContactEntry item;
	private final FriendPickViewHolder holder;

	FriendPickItemClickListener(FriendPickAdapter pickAdapter,
			ContactEntry contactHelper, FriendPickViewHolder viewHolder)
	{
		adapter = pickAdapter;
		item = contactHelper;
		holder = viewHolder;
	}

	public void onClick(View v)
	{
		//set icon
		if (adapter.selectedCheckIcon != null)
		{
			adapter.selectedCheckIcon.setVisibility(View.INVISIBLE);
		}
		adapter.activity.contactHelper = item;
		adapter.selectedCheckIcon = holder.checkIcon;
		adapter.selectedCheckIcon.setVisibility(View.VISIBLE);
	}
}
