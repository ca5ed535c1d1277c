/*
 * Refresh callback of the game list, which only asks GameActivity to load its game list again.
 */
package com.meltezo.game.ui;

import com.pelmevex.app.ui.view.RefreshListener;

/**
 * <p>Title:游戏刷新监听</p>
 *
 */
final class  GameRefreshListener implements RefreshListener {
	GameRefreshListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadGameList();
	}

	private GameActivity activity;
}
