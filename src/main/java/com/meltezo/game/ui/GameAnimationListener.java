/*
 * Animation listener that acts only when an animation ends: it refreshes the download count on
 * GameActivity's static download buttons, using GameActivity's static context.
 */
package com.meltezo.game.ui;

import android.view.animation.Animation;

import com.meltezo.game.util.ActivityHelper;

/**
 * <p>Title:动画结束后更新下载数量</p>
 *
 */
public final class GameAnimationListener implements android.view.animation.Animation.AnimationListener
{

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		ActivityHelper.updateDownloadCount(GameActivity.appContext, GameActivity.downloadNumButton, GameActivity.downloadButton);
	}

}
