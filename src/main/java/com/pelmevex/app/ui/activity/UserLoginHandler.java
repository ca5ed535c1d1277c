package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.ToastMessage;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.ActionRequest;
import pelmevex.max.webinterface.ServerListRequest;

/**
 * Replies of the login screen: 4160 login (ServerListRequest), 4608 password prompt by phone.
 */
final class UserLoginHandler extends Handler {
	final UserLoginApp activity;

	UserLoginHandler(UserLoginApp activity) {
		this.activity = activity;
	}

	/**
	 * Back to the main screen (singleTask), which is asked to log in to the chat server.
	 */
	static void enterMain(Activity activity) {
		Intent intent = new Intent(activity, HBMainScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.sendBroadcast(new Intent("com.zhanxing.action.rebindImServer"));
		activity.finish();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4160: {
			DialogHelper.dismissDialog(activity.loadingDialog);
			ServerListRequest response = (ServerListRequest) msg.obj;
			if (!response.isSuccess()) {
				new ToastMessage(activity.context, response.getErrorMessage());
				break;
			}
			// The password is kept by AppSettings.setPassword; saveLoginInfo stores it as "pwd".
			AppSettings.setPassword(activity.password);
			UserLoginApp.saveLoginInfo(response);
			if (AppSettings.getPhoneNumber() == null || "".equals(AppSettings.getPhoneNumber())) {
				activity.showBindPhoneDialog();
			} else {
				enterMain(activity);
			}
			break;
		}
		case 4608: {
			DialogHelper.dismissDialog(activity.loadingDialog);
			ActionRequest request = (ActionRequest) msg.obj;
			DialogHelper.showNotice(activity, request.getErrorMessage());
			break;
		}
		}
	}
}
