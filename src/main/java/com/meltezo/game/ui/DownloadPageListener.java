/*
 * Forwards tab changes from the tab view to the download manager, passing the new index and false
 * as switchTab's second argument.
 */
package com.meltezo.game.ui;

import com.meltezo.game.ui.view.OnTabChangeListener;

final class DownloadPageListener implements OnTabChangeListener
{

	DownloadPageListener(DownloadManagerActivity activity)
    {
        this.activity = activity;
    }
	 public final void onTabChanged(final int index)
	 {
		 activity.switchTab(index, false);
	 }

	 private DownloadManagerActivity activity;
}
