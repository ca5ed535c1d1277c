/*
 * Scroll listener for the news list. It pauses image loading while the user drags or flings, and
 * calls the activity's updateVisibleIcons once scrolling stops.
 */
package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class NewsScrollListener implements OnScrollListener {
	@SuppressWarnings("synthetic-access")
	NewsScrollListener(HBNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both moving states make the same pause call; only the idle state calls
		// updateVisibleIcons, so icons are updated after the list comes to rest.
		switch(scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				activity.updateVisibleIcons();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				HBNewsActivity.pauseImageLoading(activity);
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				HBNewsActivity.pauseImageLoading(activity);
				break;
		}
	}

	final HBNewsActivity activity;
}
