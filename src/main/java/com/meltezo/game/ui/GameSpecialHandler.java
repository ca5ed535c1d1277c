package com.meltezo.game.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltezo.game.model.SpecialInfo;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * Shows SpecialGameListTask's answer: what 0 carries the map of "GAMELIST" (a page of games) and
 * "SPECIAINFO" (the topic's banner); any other what an error text.
 */
final class GameSpecialHandler extends Handler {

	GameSpecialActivity activity;

	GameSpecialHandler(GameSpecialActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			Map map = (Map) msg.obj;
			List list = (List) map.get("GAMELIST");
			boolean hasMoreData = false;
			if (list != null && list.size() > 0) {
				if (activity.page <= 1) {
					activity.gameList.clear();
				}
				activity.gameList.addAll(list);
				activity.adapter.notifyDataSetChanged();
				activity.page++;
				hasMoreData = true;
			}
			SpecialInfo special = (SpecialInfo) map.get("SPECIAINFO");
			if (special != null) {
				activity.backButton.setText("  " + (special.getTitle() != null ? special.getTitle() : ""));
				activity.bannerContext.setVisibility(View.VISIBLE);
				activity.bannerAdText.setText(special.getTitle());
				activity.bannerAdIntro.setText(special.getContent());
				NetworkUtil.loadGameIcon(activity, activity.bannerPic, special.getLogo());
			}
			activity.refreshListView.onPullDownRefreshComplete();
			activity.refreshListView.onPullUpRefreshComplete();
			activity.refreshListView.setHasMoreData(hasMoreData);
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.waitingView.setVisibility(View.GONE);
		} else {
			String message = msg.obj != null ? msg.obj.toString() : "";
			if (activity.gameList.size() > 0) {
				ActivityHelper.showToast(activity, message);
				activity.refreshListView.onPullUpRefreshComplete();
			} else {
				activity.waitingView.showErrorView(message, new View.OnClickListener() {
					public void onClick(View v) {
						activity.waitingView.showWaitingView();
						activity.loadGameList();
					}
				});
				activity.refreshListView.onPullUpRefreshComplete();
				activity.refreshListView.setHasMoreData(true);
				activity.refreshListView.setVisibility(View.GONE);
			}
		}
	}
}
