/*
 * Receives download callbacks for the game detail screen and mirrors them on the activity's single
 * progress button. Each callback first compares its key with the download url of the shown game
 * detail, and returns when no detail is loaded or the urls differ, so events for other downloads
 * are ignored. Completion turns the button into an install button and refreshes the download
 * count. Errors and state 3 turn it into a resume button, and progress updates repaint it as a
 * filled bar with a percentage.
 */
package com.meltezo.game.ui;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.DownloadListener;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.StringUtil;

/**
 * <p>Title:游戏详情的下载监听，</p>
 *
 */
final class GameDetailDownloadListener implements DownloadListener {
	GameDetailDownloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onDownloadComplete(String packageName) {
		// If reading the detail throws, the stack trace is printed and the method goes on to
		// update the button anyway.
		try {
			if (this.activity.gameDetail == null
					|| StringUtil.isEmpty(this.activity.gameDetail.getDownloadUrl())
					|| !this.activity.gameDetail.getDownloadUrl().equals(packageName))
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.progressButton != null) {
			activity.progressButton.setEnabled(true);
			activity.progressButton.cancelDown();
			activity.progressButton.setBackgroundResource(ResourceUtil.getId(activity.context, "drawable",
					"soxan_00_btn_confirm_selector"));
			activity.progressButton.setTextColor(activity.getResources().getColor(
					ResourceUtil.getId(activity.context, "color", "soxan_white")));
			activity.progressButton.setText("安装");
			ActivityHelper.updateDownloadCount(activity,
					this.activity.downloadNumButton, this.activity.downloadButton);
		}
	}

	public final void onDownloadError(String packageName, int errorCode) {
		try {
			if (this.activity.gameDetail == null
					|| StringUtil.isEmpty(this.activity.gameDetail.getDownloadUrl())
					|| !this.activity.gameDetail.getDownloadUrl().equals(packageName))
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.progressButton.setEnabled(true);
		activity.progressButton.setText("继续");
		activity.progressButton.cancelDown();
		activity.progressButton.setBackgroundResource(ResourceUtil.getId(activity.context, "drawable",
				"soxan_00_btn_confirm_selector"));
		activity.progressButton.setTextColor(activity.getResources().getColor(
				ResourceUtil.getId(activity.context, "color", "soxan_white")));
	}

	public final void onDownloadStateChange(String packageName, int state) {
		try {
			if (this.activity.gameDetail == null
					|| StringUtil.isEmpty(this.activity.gameDetail.getDownloadUrl())
					|| !this.activity.gameDetail.getDownloadUrl().equals(packageName))
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only state 3 changes the button; every other state leaves it as it is.
		switch (state) {
		case 3:
			activity.progressButton.setText("继续");
			activity.progressButton.setEnabled(true);
			activity.progressButton.cancelDown();
			activity.progressButton.setBackgroundResource(ResourceUtil.getId(activity.context,
					"drawable", "soxan_00_btn_confirm_selector"));
			activity.progressButton.setTextColor(activity.getResources().getColor(
					ResourceUtil.getId(activity.context, "color", "soxan_white")));
		}
	}

	public final void onProgressUpdate(String packageName, long totalSize, long downloadSize) {
		try {
			if (this.activity.gameDetail == null
					|| StringUtil.isEmpty(this.activity.gameDetail.getDownloadUrl())
					|| !this.activity.gameDetail.getDownloadUrl().equals(packageName))
				return;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other callbacks, a failed check here returns without touching the button.
			return;
		}
		// Clearing the background drawable lets the button show its drawn background and progress
		// colours instead.
		activity.progressButton.setBackgroundDrawable(null);
		activity.progressButton.setDrawBackgroundColor(activity.getResources().getColor(
				ResourceUtil.getId(activity.context, "color",
						"soxan_gray_list_item_line")));
		activity.progressButton.setDrawProgressColor(activity.getResources().getColor(
				ResourceUtil.getId(activity.context, "color",
						"soxan_orange_dialog_confirm_focus")));
		activity.progressButton.setEnabled(true);
		// The percentage is downloadSize over totalSize in float, truncated toward zero: 512 of
		// 2048 bytes gives 0.25 × 100 = 25. With totalSize 0 the division gives NaN or Infinity,
		// which cast to 0 or Integer.MAX_VALUE.
		int percent = (int) ((float) downloadSize / totalSize * 100F);
		activity.progressButton.setText("完成" + percent + "%");
		activity.progressButton.setProgress(percent);
		activity.progressButton.setTextColor(activity.getResources().getColor(
				ResourceUtil.getId(activity.context, "color", "soxan_down_gray")));
	}

	private GameDetailActivity activity;
}
