package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.RewardListRequest;

/**
 * The start button: while no draw is running and tickets are left, spins the wheel fast and
 * sends the draw request (4928); TurnTableHandler stops the wheel on the prize.
 */
final class TurnTableStartListener implements View.OnClickListener {
	final TurnTableApp activity;

	TurnTableStartListener(TurnTableApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.initialized || activity.locked) {
			return;
		}
		if (activity.pendingCount <= 0) {
			DialogHelper.showDialogWithTitleAndButton(activity, "提示", "您的抽奖次数已用完！", "我知道了");
			return;
		}
		activity.locked = true;
		activity.rotating = true;
		activity.startTime = System.currentTimeMillis();
		activity.startFastSpin(new LinearInterpolator());
		new Thread(new RewardListRequest(activity.resultHandler, "0")).start();
	}
}
