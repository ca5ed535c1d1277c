/*
 * Reacts only to scroll state changes and ignores per-frame scroll positions. Clearing the search
 * box focus there gives a focus listener on that box the chance to hide the keyboard.
 */
package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;

final class PickFriendScrollListener implements AbsListView.OnScrollListener
{
	final PickFriendToGiveActivity activity;

	PickFriendScrollListener(PickFriendToGiveActivity pickActivity)
	{
		activity = pickActivity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
	}

	/*drop the search box focus when the list scrolls*/
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Checked first so that clearFocus runs only when the box actually holds focus.
		if (activity.searchBox.hasFocus())
		{
			activity.searchBox.clearFocus();
		}
	}
}
