/*
 * Handles a tap on a download manager row by opening an options dialog for that download record.
 * The dialog shows the record's name and icon, and its open and uninstall actions go to their own
 * listeners.
 */
package com.meltezo.game.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.ui.view.GameOptionsDialog;

/**
 * <p>Title: 本地应用条目监听</p>
 *
 */
final class DownloadItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	DownloadItemClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
		// The row position indexes gameList directly, so the list must hold DownloadRecord objects
		// in the adapter's order.
		DownloadRecord downloadRecord = (DownloadRecord) activity.gameList.get(position);
		GameOptionsDialog gameOptionsDialog = new GameOptionsDialog(DownloadManagerActivity.appContext);
		gameOptionsDialog.setGameName(downloadRecord.getName());
		gameOptionsDialog.setGameIcon(downloadRecord.getIcon());
		gameOptionsDialog.setOpenListener(new DownloadOpenClickListener(this, downloadRecord));
		gameOptionsDialog.setUninstallListener(new DownloadUninstallClickListener(this, downloadRecord));
		gameOptionsDialog.show();
	}

	private DownloadManagerActivity activity;

}
