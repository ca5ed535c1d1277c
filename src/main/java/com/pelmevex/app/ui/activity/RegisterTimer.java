package com.pelmevex.app.ui.activity;

import android.os.CountDownTimer;

import com.pelmevex.app.util.DialogHelper;

/**
 * One-tap registration: while the silent SMS (or CMWAP detection) is under way, asks the server
 * every 5 seconds for the result; after 60 seconds without one the wait ends and the phone-number
 * form (mode 3) is shown instead.
 */
final class RegisterTimer extends CountDownTimer {
	final UserRegisterApp activity;

	RegisterTimer(UserRegisterApp activity) {
		super(60000L, 5000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		UserRegisterApp.access$3200(activity);
	}

	@Override
	public final void onFinish() {
		DialogHelper.dismissDialog(activity.loadingDialog);
		UserRegisterApp.registerMode = 3;
		activity.updateViewForMode();
		DialogHelper.showNotice(activity, "自动注册未成功，请输入您的手机号码注册");
	}
}
