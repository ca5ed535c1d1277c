/*
 * Long-press handler for a news row. It shows a dialog titled with the notice's URL and a single
 * delete entry, whose choice goes to DeleteItemListener.
 */
package com.pelmevex.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;

import pelmevex.max.model2.PushNotice;

final class NewsItemLongClickListener implements OnLongClickListener {
	@SuppressWarnings("synthetic-access")
	NewsItemLongClickListener(NewsAdapter adapter, PushNotice item) {
		this.adapter = adapter;
		this.item = item;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final boolean onLongClick(View v) {
		// This listener is passed on so that the delete handler can reach the adapter, its
		// activity and the list.
		new AlertDialog.Builder(adapter.activity)
				.setTitle(item.getUrl())
				.setItems(new String[] { "删除" },
						new DeleteItemListener(this, item)).show();
		// Offers one delete choice; the long press is consumed, so no click follows it.
		return true;
	}

	final NewsAdapter adapter;
	private final PushNotice item;
}
