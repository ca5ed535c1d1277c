package com.pelmevex.app.ui.activity;

import android.os.CountDownTimer;

/**
 * 60-second wait after an SMS code was requested: the code button counts down, then is enabled
 * again as "重新获取验证码".
 */
final class CodeCountDownTimer extends CountDownTimer {
	final UserRegisterApp activity;

	CodeCountDownTimer(UserRegisterApp activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.countdown = (int) (millisUntilFinished / 1000L);
		UserRegisterApp.access$1400(activity, activity.countdown + "秒后重新获取");
	}

	@Override
	public final void onFinish() {
		activity.countdown = 0;
		UserRegisterApp.access$2400(activity);
	}
}
