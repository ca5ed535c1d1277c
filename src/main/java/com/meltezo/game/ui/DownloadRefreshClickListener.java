/*
 * Refresh button handler. It redraws the game list and its empty state, scrolls the download list
 * to the top when tab 1 is already current, then switches to tab 1.
 */
package com.meltezo.game.ui;

import android.view.View;

/**
 * <p>Title: 刷新按钮监听</p>
 */
final class DownloadRefreshClickListener implements android.view.View.OnClickListener {

	DownloadRefreshClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.myGameAdapter.notifyDataSetChanged();
		activity.refreshEmptyState();

		if (activity.currentTab == 1) {
			if (activity.downloadListView != null)
				activity.downloadListView.setSelectionFromTop(0, 0);
		}

		activity.switchTab(1, true);
	}

	private DownloadManagerActivity activity;
}
