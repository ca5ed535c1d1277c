/*
 * Scroll listener for the invite contact list that takes focus away from the search field whenever
 * the list's scroll state changes.
 */
package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class InviteScrollListener implements OnScrollListener {
	@SuppressWarnings("synthetic-access")
	InviteScrollListener(InviteMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Focus is cleared only when the field holds it. The per-frame onScroll callbacks are left
		// empty, so only state changes act.
		if (activity.searchEdit.hasFocus()) {
			activity.searchEdit.clearFocus();
		}
	}

	final InviteMsgActivity activity;
}
