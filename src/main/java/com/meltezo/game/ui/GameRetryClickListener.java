/*
 * Retry button on the game list error panel. It shows the loading indicator again, then reloads
 * the game list through the handler's activity.
 */
package com.meltezo.game.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * <p>Title:单击重试的监听</p>
 *
 */
final class  GameRetryClickListener implements OnClickListener {
	private GameListHandler handler = null;
	GameRetryClickListener(GameListHandler handler)
	{
	    this.handler = handler;
	}

	public final void onClick(View view)
	{
		handler.activity.waitingView.showWaitingView();
		handler.activity.loadGameList();
	}
}
