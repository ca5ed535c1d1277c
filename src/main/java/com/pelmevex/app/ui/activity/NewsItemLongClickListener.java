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
		new AlertDialog.Builder(adapter.activity)
				.setTitle(((PushNotice) adapter.activity.newsList.get(0)).getUrl())
				.setItems(new String[] { "删除" },
						new DeleteItemListener(this, item)).show();
		// Offers one delete choice. Returning false leaves the long press unconsumed, so the click
		// listener also runs on release.
		return false;
	}

	final NewsAdapter adapter;
	private final PushNotice item;
}
