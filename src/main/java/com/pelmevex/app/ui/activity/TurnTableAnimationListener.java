package com.pelmevex.app.ui.activity;

import android.view.animation.Animation;

import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.AccountBalanceTask;

/**
 * Watches the wheel's animations. Only a stopping (non-repeating) spin counts: at its end the
 * prize (or, after a failed draw, the error) is shown and the start button is free again.
 */
final class TurnTableAnimationListener implements Animation.AnimationListener {
	final TurnTableApp activity;

	TurnTableAnimationListener(TurnTableApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The idle and the fast spin repeat forever; they only end when cleared by the next rotate.
		if (animation.getRepeatCount() != 0 || !activity.locked) {
			return;
		}
		activity.rotating = false;
		activity.locked = false;
		if (activity.selectedReward != null) {
			activity.rotationCount++;
			DialogHelper.showDialogWithTitleAndButton(activity, "恭喜您",
					"抽中了" + activity.selectedReward.name + "！" + activity.selectedReward.address, "我知道了");
			activity.clearSelectedReward();
			// The draw changes the balance: read it again.
			new Thread(new AccountBalanceTask(activity.resultHandler, "0")).start();
		} else if (activity.awaitingResult) {
			activity.clearAwaitingResult();
			DialogHelper.showDialogWithTitleAndButton(activity, "提示", activity.lastMessage, "我知道了");
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
