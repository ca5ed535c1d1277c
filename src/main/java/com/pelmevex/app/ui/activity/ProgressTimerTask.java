package com.pelmevex.app.ui.activity;

import android.os.Message;

import java.util.TimerTask;

// Steps the call slider width until the call state changes.
final class ProgressTimerTask extends TimerTask {
	@SuppressWarnings("synthetic-access")
	ProgressTimerTask(HBInCallActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void run() {
		// Starts at width 10 and adds one every 8 ms. It wraps to 0 at measuredLayoutWidth, so the slider
		// loops until one of the stop flags is set or callInfo is null.
		int i = 10;
		while (HBInCallActivity.callInfo != null
				&& i <= HBInCallActivity.callInfo.measuredLayoutWidth
				&& !activity.finishing && !activity.maxVolumeSet && !activity.dismissed) {
			try {
				Thread.sleep(8);
				Message msg = new Message();
				msg.what = 104;
				msg.arg1 = i;
				activity.voipHandler.sendMessage(msg);
				i++;
				if (i >= HBInCallActivity.callInfo.measuredLayoutWidth) {
					i = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only a stop caused by maxVolumeSet, and not by finishing, posts the connected state.
		if (activity.maxVolumeSet && !activity.finishing) {
			Message msg = new Message();
			msg.what = 105;
			activity.voipHandler.sendMessage(msg);
		}
	}

	final HBInCallActivity activity;
}
