/*
 * Handles clicks in an AppWallManager's app detail view. The expansion label toggles the
 * description between 30 and 4 lines and swaps its icon and text. The download button starts a
 * download of the app at currentIndex in appList.
 */
package com.norvarel.jifenqiang.util;

import android.view.View;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.download.DownloadManager;

final class ExpandClickListener implements View.OnClickListener {

	ExpandClickListener(AppWallManager owner) {
		this.owner = owner;
	}

	private AppWallManager owner;
	
	@Override
	public final void onClick(View v) {
		if (v == owner.descExpansionView) {
			// 点击 "展开" or "收起"
			// loading 为 true 表示当前已展开
			if (!owner.loading) {
				// 展开详情文字
				owner.descView.setMaxLines(30);
				// 更改展开icon
				owner.descExpansionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, owner.hiIconId, 0);
				owner.descExpansionView.setText("收起");//"收起"
			} else {
				owner.descView.setMaxLines(4);
				owner.descExpansionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, owner.expandIconId, 0);
				owner.descExpansionView.setText("展开");//"展开"
			}
			// owner.loading serves as the expanded flag here, and flipping it after the branch
			// makes the next click take the other path.
			owner.loading = !owner.loading;
		} else if (v == owner.downloadButton) {
			// 点击立即下载
			DownloadManager.getInstance().startDownload(owner.context, (AppInfo) owner.appList.get(owner.currentIndex));
		}
	}

}
