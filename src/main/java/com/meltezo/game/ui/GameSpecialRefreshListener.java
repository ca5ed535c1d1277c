package com.meltezo.game.ui;

import com.pelmevex.app.ui.view.RefreshListener;

/** Scroll loading of the topic: asks for its next page. */
final class GameSpecialRefreshListener implements RefreshListener {

	GameSpecialRefreshListener(GameSpecialActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		activity.loadGameList();
	}

	private GameSpecialActivity activity;
}
