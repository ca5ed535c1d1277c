/*
 * Retry button for a failed detail load. It starts a new GameDetailTask with the activity, its
 * handler and its waiting view, passing the stored game id as the only argument.
 */
package com.meltezo.game.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.meltezo.game.controller.net.background.GameDetailTask;

/**
 * <p>Title:点击重新加载的监听</p>
 *
 */
final class GameDetailRetryClickListener implements OnClickListener {
	private GameDetailHandler handler = null;
	GameDetailRetryClickListener(GameDetailHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View view) {
		GameDetailTask gameDetailTask = new GameDetailTask(handler.activity, handler.activity.handler, handler.activity.waitingView);
		gameDetailTask.execute(new String[] { this.handler.activity.gameId });
	}
}
