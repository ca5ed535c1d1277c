/*
 * Tab button handler that switches the download manager to tab 0. If tab 0 is already current, it
 * first scrolls the download list back to its top.
 */
package com.meltezo.game.ui;

import android.view.View;

/**
 * <p>Title: 下载页标签监听</p>
 *
 */
final class DownloadTabClickListener implements android.view.View.OnClickListener {

	DownloadTabClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.currentTab == 0 && activity.downloadListView != null) {
			activity.downloadListView.setSelectionFromTop(0, 0);
		}
		activity.switchTab(0, true);
	}

	private DownloadManagerActivity activity;
}
