/*
 * Receives the results of auto-registration background work on this handler's thread and writes
 * them back into the owning AutoRegisterManager. A registration-info reply (4880) stores the SMS
 * and cmwap numbers and switches and picks registerStep 16 or 17, which register() reads later. A
 * successful query reply (4145) with method 2 triggers fetchRegisterInfo. Codes 1 and 2 come from
 * CmwapPhoneTask: code 1 starts a LoginTask thread for the detected number, whose reply arrives as
 * 4448 and saves the account and password, and code 2 reports failure. The cmwap outcome reaches
 * owner.callback as a what-104 message carrying a Boolean.
 */
package com.pelmevex.app.util;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.ui.activity.UserRegisterApp;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.LoginTask;
import pelmevex.max.webinterface.SmsRegistInfoRequest;
import pelmevex.max.webinterface.WebInterfaceXmlRequest;

final class AutoRegisterHandler extends Handler {

	/**
	 * The manager whose package-private fields this handler writes and whose callback and
	 * cmwapFetcher it reads.
	 */
	final AutoRegisterManager owner;

	AutoRegisterHandler(AutoRegisterManager manager) {
		owner = manager;
	}

	public final void handleMessage(Message message) {
		java.lang.String s;
		switch (message.what) {
		case 4880:
			SmsRegistInfoRequest registInfo = (SmsRegistInfoRequest) message.obj;
			if (registInfo.isSuccess()) {
				owner.smsNumber = registInfo.getSendPhone();
				owner.smsReceiveNumber = registInfo.getReceivePhone();
				owner.smsStatus = registInfo.getRegSwitch();
				owner.cmwapStatus = registInfo.getCmwapRegSwitch();
				owner.cmwapNumber = registInfo.getCmwapEntrance();
				// The SMS switch is checked first, so when both switches are "0" step 16 (SMS)
				// wins; when neither is "0", registerStep keeps whatever value it had before.
				if ("0".equals(owner.smsStatus)) {
					owner.registerStep = 16;
				} else if ("0".equals(owner.cmwapStatus)) {
					owner.registerStep = 17;
				}
			} else {
				Logger.debug("AutoRegisterTool", "get register is error, and the reason is ----> "
                        + registInfo.getErrorMessage());
			}
			break;
		case 4145:
			WebInterfaceXmlRequest xmlRequest = (WebInterfaceXmlRequest) message.obj;
			if (xmlRequest.isSuccess()) {
				int method = xmlRequest.method;
				// registerMode is static on UserRegisterApp, so the reported method is visible
				// app-wide; only method 2 leads to a follow-up fetch of the register info.
				UserRegisterApp.registerMode = method;
				if (method == 2) {
					owner.fetchRegisterInfo();
				}
			}
			break;
		// Code 2 is what CmwapPhoneTask sends when it could not parse a usable number.
		case 2:
			Logger.log("Auto obtain phone number failed");
			owner.cmwapFetcher.stop();
			// A new message with what 104 and false is passed on to the callback.
			owner.callback.sendMessage(Message.obtain(null, 104, false));
			break;
		case 1:
			String phone = owner.cmwapFetcher.getPhone();
			// Only an 11-character string starts a login; any other length ends here and sends no
			// message to the callback.
			if ((phone != null) && (phone.length() == 11)) {
				// LoginTask is handed this handler, and the 4448 case below casts its payload to
				// LoginTask.
				new Thread(new LoginTask(phone, this)).start();
			}
			break;
		case 4448:
			Logger.log("Auto register response coming");
			// cmwapFetcher is created only by register() in step 17, so this null check covers a
			// reply that arrives when no detector exists.
			if (owner.cmwapFetcher != null) {
				owner.cmwapFetcher.stop();
			}
			LoginTask loginTask = (LoginTask) message.obj;
			if (loginTask.isSuccess()) {
				Logger.log("Auto register success.");
				// The account name is saved on its own even when the password is missing.
				if (loginTask.account != null) {
					AppSettings.setAccountName(loginTask.account);
				}
				// The password is stored through setPassword, and only when both account and
				// password are present.
				if ((loginTask.account != null)
						&& (loginTask.password != null)) {
					Logger.log("Auto register success. account is:  "
                            + loginTask.account);
					AppSettings.setAccountName(loginTask.account);
					AppSettings.setPassword(loginTask.password);
				}
				owner.callback.sendMessage(Message.obtain(null, 104, true));
			} else {
				owner.callback.sendMessage(Message.obtain(null, 104, false));
				s = loginTask.getErrorMessage();
				Logger.log("Auto register failed. " + s);
			}
			break;
		default:
			break;
		}
	}
}
