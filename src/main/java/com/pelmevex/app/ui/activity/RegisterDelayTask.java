package com.pelmevex.app.ui.activity;

import java.util.TimerTask;

/**
 * Runs 5 seconds after the registration SMS went out and starts polling for the result on the
 * UI thread (message 103 of RegisterHandler).
 */
final class RegisterDelayTask extends TimerTask {
	final UserRegisterApp activity;

	RegisterDelayTask(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loginHandler.sendEmptyMessage(103);
	}
}
