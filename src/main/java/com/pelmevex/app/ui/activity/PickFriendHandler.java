/*
 * On message 202 or 206 (both take the same path), reloads the picker's contacts from the
 * ContactManager instance and tells the adapter to redraw; other codes are ignored. Because the
 * adapter reads activity.contacts directly, replacing that list and notifying is enough to show
 * the new data.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.image.ContactManager;

final class PickFriendHandler extends Handler
{
	final PickFriendToGiveActivity activity;

	PickFriendHandler(PickFriendToGiveActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 202:
				activity.contacts = ContactManager.getInstance(activity)
						.getContacts();
				activity.friendAdapter.notifyDataSetChanged();
				break;

			case 206:
				activity.contacts = ContactManager.getInstance(activity)
						.getContacts();
				activity.friendAdapter.notifyDataSetChanged();
				break;
		}
	}
}
