/*
 * Handles a tap on a call record row. Outside select mode, a ten-character location that does not
 * start with "0" is treated as an account. If it matches a known friend, the friend detail screen
 * opens; otherwise a FriendInfoRequest runs on a new thread with the adapter's ContactHandler.
 * Other locations are mapped to an account id through ItemLookup, opening friend details when one
 * exists and the contact detail screen by number otherwise. In select mode the tap only toggles
 * the record's selection.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.activity.FriendDetailApp;
import com.pelmevex.app.ui.activity.MaxContactDetail;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ItemLookup;

import java.util.ArrayList;
import java.util.Iterator;

import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendInfoRequest;

final class CallRecordDetailListener implements View.OnClickListener
{
	final CallRecordAdapter adapter;
	private final int position;
	private final CallRecord record;

	CallRecordDetailListener(CallRecordAdapter adapter, int position, CallRecord record)
	{
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (!this.adapter.selectMode)
		{
			String str1 = this.adapter.getRecord(this.position).getLocation();
			if ((str1.length() == 10) && (!str1.startsWith("0")))
			{
				Context localContext = this.adapter.context;
				// 1 when the account is already known as a friend
				int i = 0;
				if ((str1 != null) && (!"".equals(str1)))
				{
					// When ContactManager does not accept the id as a phone number, it counts as a
					// friend only if a contact found by that alias has a non-empty account.
					if (!ContactManager.isValidPhone(str1))
					{
						ContactEntry localContactEntry = ItemLookup.findByAlias(str1, localContext);
						if (localContactEntry != null)
							i = ((localContactEntry.account != null) && (!"".equals(localContactEntry.account))) ? 1 : 0;
					}
					else if ((MaxApplication.getInstance().friends != null) && (MaxApplication.getInstance().friends.size() != 0))
					{
						// Each friend's account is compared against the id, iterating over a copy
						// of the application's friends list; the first match ends the loop.
						ArrayList localArrayList = new ArrayList();
						localArrayList.addAll(MaxApplication.getInstance().friends);
						Iterator localIterator = localArrayList.iterator();
						while (localIterator.hasNext())
						{
							if (str1.equals(((ContactEntry)localIterator.next()).account))
							{
								i = 1;
								break;
							}
						}
					}
				}
				if (i != 0)
				{
					Bundle localBundle2 = new Bundle();
					localBundle2.putString("account", str1);
					ActivityLauncher.launchActivity(this.adapter.context, FriendDetailApp.class, localBundle2);
				}
				else
				{
					// The request runs off the UI thread and is given the adapter's
					// ContactHandler.
					new Thread(new FriendInfoRequest(this.adapter.handler, str1)).start();
				}
			}
			else
			{
				// For other locations, ItemLookup maps the number to an account id; a null or
				// empty result means no account.
				String str2 = ItemLookup.getIdByAlias(str1);
				if ((str2 != null) && (str2.length() > 0))
				{
					Bundle localBundle3 = new Bundle();
					localBundle3.putString("account", str2);
					ActivityLauncher.launchActivity(this.adapter.context, FriendDetailApp.class, localBundle3);
				}
				else
				{
					Bundle localBundle4 = new Bundle();
					// The contact screen gets the number under "number", while the friend screens
					// get an id under "account".
					localBundle4.putString("number", this.adapter.getRecord(this.position).getLocation());
					ActivityLauncher.launchActivity(this.adapter.context, MaxContactDetail.class, localBundle4);
				}
			}
		}
		else
		{
			this.adapter.toggleSelection(this.record);
		}
	}
}
