package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.InterfaceConst;
import pelmevex.max.webinterface.RegisterCheckTask;
import pelmevex.max.webinterface.RegisterCodeRequest;
import pelmevex.max.webinterface.RegisterTask;
import pelmevex.max.webinterface.ServerListRequest;

/**
 * Replies and steps of the registration screen:
 * CMD_GET_REGISTER_CODE (SMS code sent), CMD_PREFER_REGISTER (registered by phone [+ code]),
 * CMD_GET_ACCOUNT_BY_SMS_REGISTER (result of the one-tap registration), 102 one-tap start,
 * 103 start polling, 104 result of the CMWAP number detection (obj Boolean).
 * A new account (its password kept by AppSettings.setPassword) is logged in (4160), then the main screen shows.
 */
final class RegisterHandler extends Handler {
	final UserRegisterApp activity;

	RegisterHandler(UserRegisterApp activity) {
		this.activity = activity;
	}

	private void registered(String account, String password) {
		if (account != null && account.length() > 0) {
			AppSettings.setAccountName(account);
		}
		if (password != null && password.length() > 0) {
			AppSettings.setPassword(password);
		}
		UserRegisterApp.access$3100(activity);
		activity.countDownTimer.cancel();
		activity.codeTimer.cancel();
		DialogHelper.dismissDialog(activity.progressDialog);
		DialogHelper.dismissDialog(activity.loadingDialog);
		Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
		// Log the new account in (reply 4160), as the login screen does.
		activity.progressDialog = DialogHelper.showPersistentDialog(activity.context,
				activity.getResources().getString(R.string.prog_msg));
		new Thread(new ServerListRequest(this, AppSettings.getAccountName())).start();
	}

	private void askForPhone(String message) {
		activity.countDownTimer.cancel();
		DialogHelper.dismissDialog(activity.loadingDialog);
		UserRegisterApp.registerMode = 3;
		activity.updateViewForMode();
		new MessageDialog(activity.context, message);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case InterfaceConst.CMD_GET_REGISTER_CODE: {
			RegisterCodeRequest request = (RegisterCodeRequest) msg.obj;
			if (request.isSuccess()) {
				activity.smsSent = true;
				activity.codeTimer.start();
			} else {
				UserRegisterApp.access$2400(activity);
				new MessageDialog(activity.context, request.getErrorMessage());
			}
			break;
		}
		case InterfaceConst.CMD_PREFER_REGISTER: {
			DialogHelper.dismissDialog(activity.progressDialog);
			RegisterTask task = (RegisterTask) msg.obj;
			if (task.isSuccess()) {
				registered(task.account, task.password);
			} else {
				new MessageDialog(activity.context, task.getErrorMessage());
			}
			break;
		}
		case InterfaceConst.CMD_GET_ACCOUNT_BY_SMS_REGISTER: {
			RegisterCheckTask check = (RegisterCheckTask) msg.obj;
			// Not registered yet: RegisterTimer asks again.
			if (check.isSuccess() && check.account != null && check.account.length() > 0) {
				UserRegisterApp.access$2800(activity);
				registered(check.account, check.password);
			}
			break;
		}
		case 4160: {
			DialogHelper.dismissDialog(activity.progressDialog);
			ServerListRequest login = (ServerListRequest) msg.obj;
			if (login.isSuccess()) {
				UserLoginApp.saveLoginInfo(login);
			}
			UserLoginHandler.enterMain(activity);
			break;
		}
		case 102:
			if (activity.isTokenSaved()) {
				activity.loadingDialog = DialogHelper.showPersistentDialog(activity.context, "正在注册，请稍候...");
				UserRegisterApp.access$2600(activity);
			} else {
				askForPhone("暂时无法一键注册，请输入您的手机号码注册");
			}
			break;
		case 103:
			activity.countDownTimer.start();
			break;
		case 104:
			if (Boolean.TRUE.equals(msg.obj)) {
				registered(AppSettings.getAccountName(), AppSettings.getPassword());
			} else {
				askForPhone("自动注册未成功，请输入您的手机号码注册");
			}
			break;
		}
	}
}
