package com.meltezo.game.ui;

import com.meltezo.game.ui.view.OnRefreshListener;

/**
 * <p>Title:游戏刷新监听</p>
 *
 */
final class  GameRefreshListener implements OnRefreshListener {
	GameRefreshListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadGameList();
	}

	private GameActivity activity;
}
