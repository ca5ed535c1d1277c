/*
 * Handles the result string of an Alipay payment on the owner's thread. For message 1 it hides
 * progress and pulls the resultStatus and memo fields out of the string. It then checks the
 * signature and shows either a sign-failure alert or the memo. An empty memo is replaced by a text
 * looked up from the status.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelmevex.app.R;
import com.pelmevex.app.util.AlipaySignChecker;
import com.pelmevex.app.util.UiUtils;

final class AlipayResultHandler extends Handler {

	AlipayResultHandler(HBAlipayApp app) {
		this.owner = app;
	}

	final HBAlipayApp owner;

	@Override
	public final void handleMessage(Message message) {
		try {
			String result = (String) message.obj;
			switch (message.what) {
			default:
				break;
			case 1:
				owner.dismissProgress();
				Log.d(HBAlipayApp.TAG, result);
				try {
					// Example: for "resultStatus={42};memo={};result={...}" sub is "42" and memo
					// is "", so the text comes from getResultMessage("42"). A missing marker makes
					// substring throw, and the catch below shows the raw result.
					int statusIndex = result.indexOf("resultStatus={");
					String sub = result.substring(statusIndex + "resultStatus={".length(),
							result.indexOf("};memo="));
					int memoIndex = result.indexOf("memo={");
					String memo = result.substring(memoIndex + "memo={".length(),
							result.indexOf("};result="));
					int signResult = new AlipaySignChecker(result).check();
					// Only a check value of 1 counts as a sign failure and skips the memo.
					if (signResult == 1) {
						UiUtils.showAlertDialog(owner, "提示",
								owner.getResources().getString(
										R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
						break;
					}
					if ("".equals(memo)) {
						memo = HBAlipayApp.getResultMessage(sub);
					}
					UiUtils.showAlertDialog(owner, "提示", memo,
							R.drawable.infoicon);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtils.showAlertDialog(owner, "提示", result,
							R.drawable.infoicon);
				}
			}
			super.handleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
