/*
 * Opens the full snapshot viewer when a snapshot in the detail screen's strip is tapped, passing
 * all image urls and the tapped position.
 */
package com.meltezo.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.meltezo.game.util.ActivityHelper;

/**
 * <p>Title:游戏点击截图的监听</p>
 *
 */
final class  GameDetailSnapshotClickListener implements OnItemClickListener {
	GameDetailSnapshotClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Taps are ignored until imageUrls holds at least one url. The bundle keys must match what
		// GameSnopshotActivity reads, spelled exactly as here.
		if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("imgUrls", activity.imageUrls);
			bundle.putInt("postion", i);
			ActivityHelper.startActivity(activity, GameSnopshotActivity.class, bundle, false);
		}
	}

	private GameDetailActivity activity;
}
