/*
 * Turns a friend info reply into the friend info screen. For a successful request it builds a
 * ContactEntry from the friend and opens FriendInfoActivity. The display name prefers the device
 * contacts name for the friend's phone, then the nickname, then the phone number, and
 * isContactName records whether the contacts name was used. The request's message is logged
 * whether the request succeeded or not.
 */
package com.pelmevex.app.ui.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.pelmevex.app.model.FriendInfo;
import com.pelmevex.app.ui.activity.FriendInfoActivity;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.Logger;

import pelmevex.max.webinterface.FriendInfoRequest;

final class ContactHandler extends Handler
{
	final CallRecordAdapter adapter;

	ContactHandler(CallRecordAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		boolean z = false;
		switch (paramMessage.what)
		{
		case 6659:
			// For message 6659, obj must be a FriendInfoRequest.
			FriendInfoRequest request = (FriendInfoRequest)paramMessage.obj;
			if (request.isSuccess())
			{
				FriendInfo friend = request.getFriend();
				ContactEntry localContactEntry = new ContactEntry();
				String a = friend.nickname;
				String b = friend.phone;
				// Queries phone data rows whose number column, data1, equals the friend's phone
				// exactly; only the first row is read.
				Cursor localCursor = this.adapter.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "display_name" }, "data1=?", new String[] { b }, null);
				if (localCursor != null)
				{
					// prefer the name stored in the phone's contacts
					try
					{
						if (localCursor.moveToFirst())
						{
							String str = localCursor.getString(localCursor.getColumnIndex("display_name"));
							if ((str != null) && (!"".equals(str)))
							{
								z = true;
								a = str;
							}
						}
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
					}
					finally
					{
						// The cursor is closed in finally even if reading the name throws.
						localCursor.close();
					}
				}
				// Example: with an empty nickname and no contacts match, the phone number becomes
				// the display name.
				if (a.equals(""))
					a = b;
				localContactEntry.account = friend.account;
				localContactEntry.flag = friend.isApp;
				localContactEntry.signature = friend.headImg;
				localContactEntry.displayName = a;
				localContactEntry.phoneNumbers.add(b);
				Bundle localBundle = new Bundle();
				localBundle.putSerializable("contact", localContactEntry);
				localBundle.putBoolean("isContactName", z);
				ActivityLauncher.launchActivity(this.adapter.context, FriendInfoActivity.class, localBundle);
			}
			Logger.log(request.getMessage());
			break;
		default:
			break;
		}
	}
}
