package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.InterfaceConst;
import pelmevex.max.webinterface.MonthCardTask;

/**
 * Reply of the month-card redemption (CMD_USE_MONTHCARD): success opens the result screen with
 * DETAIL/DES and closes this one; a failure shows the server's message and allows a new try.
 */
final class UseMonthCardHandler extends Handler {
	final UseMonthCardActivity activity;

	UseMonthCardHandler(UseMonthCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != InterfaceConst.CMD_USE_MONTHCARD) {
			return;
		}
		DialogHelper.dismissDialog(activity.loadingDialog);
		activity.enableSubmit();
		MonthCardTask task = (MonthCardTask) msg.obj;
		if (task.isSuccess()) {
			Bundle bundle = new Bundle();
			bundle.putString("DETAIL", task.getSubDetail());
			bundle.putString("DES", task.getDescription());
			ActivityLauncher.launchActivity(activity, UseMonthCardResultActivity.class, bundle);
			activity.finish();
		} else {
			DialogHelper.showNotice(activity, task.getErrorMessage());
		}
	}
}
