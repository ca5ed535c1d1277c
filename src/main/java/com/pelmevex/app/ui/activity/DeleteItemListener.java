/*
 * Handles the choice made in a news item's delete dialog. It drops entries from the activity's
 * in-memory list, refreshes the adapter, deletes the matching stored records and then confirms
 * with a message.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.pelmevex.app.util.MessageDialog;

import java.util.Iterator;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model2.PushNotice;

final class DeleteItemListener implements OnClickListener {

	@SuppressWarnings("synthetic-access")
	DeleteItemListener(NewsItemLongClickListener longListener, PushNotice item) {
		this.longListener = longListener;
		this.item = item;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The dialog offers one entry, so index 0 is the only case handled; any other index does
		// nothing.
		case 0:
			Iterator<PushNotice> it = longListener.adapter.activity.newsList
					.iterator();
			while (it.hasNext()) {
				PushNotice now = it.next();
				// Matching is by date alone, so every entry with the same timestamp as the item is
				// removed, including the other rows of its date group.
				if (now.getDate().equals(item.getDate())) {
					it.remove();
				}
			}
			// When the list becomes empty, the news screen closes.
			if (longListener.adapter.activity.newsList.size() == 0) {
				longListener.adapter.activity.finish();
			}
			longListener.adapter.activity.adapter.notifyDataSetChanged();
			// Stored rows match when their date, in milliseconds, and their type, taken from the
			// sender, both equal the item's.
			SmsDao.deleteWhere(new String[] { "date", "type" },
					new String[] { String.valueOf(item.getDate().getTime()),
							item.getSender() });
			new MessageDialog(longListener.adapter.activity, "删除成功");
			break;
		}
	}

	private final PushNotice item;
	final NewsItemLongClickListener longListener;
}
