/*
 * Receives the outcome of an AlipayOrderRequest on the owner's thread. For message 5760 it
 * dismisses the loading dialog. It then starts payment with the first returned order, or shows the
 * server message when no orders came back. When the connection failed it offers retry and cancel
 * buttons, and retry reissues the request through AlipayRetryListener.
 */
package com.pelmevex.app.ui.fill;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.SessionConfig;

import java.util.ArrayList;

import pelmevex.max.webinterface.AlipayOrderRequest;

final class AlipayQueryHandler extends Handler {

	AlipayQueryHandler(HBAlipayApp app) {
		this.owner = app;
	}

	final HBAlipayApp owner;

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 5760) {
			AlipayOrderRequest request = (AlipayOrderRequest) message.obj;
			DialogHelper.dismissDialog(owner.loadingDialog);
			ArrayList records;
			if (request.isConnected()) {
				records = request.notifies;
				// A null list and an empty list are both treated as no orders.
				if ((records == null) || (records.size() == 0)) {
					new MessageDialog(owner, request.getMessage());
				} else {

					HBAlipayApp.startPay(owner, (AlipayOrder) records.get(0));
					// A non-empty session key on the first order replaces the shared
					// SessionConfig.sessionKey; null or empty keeps the old one.
					if (((AlipayOrder) records.get(0)).sessionKey != null
							&& !"".equals(((AlipayOrder) records.get(0)).sessionKey)) {
						SessionConfig.sessionKey = ((AlipayOrder) records.get(0)).sessionKey;
					}
				}
			} else {
				// The negative button only cancels this dialog.
				new AlertDialog.Builder(owner)
						.setTitle("连接服务器失败")
						.setPositiveButton(R.string.login_retry,
								new AlipayRetryListener(this))
						.setNegativeButton(R.string.login_dialog_cancel,
								new AlipayCancelListener(this)).show();
			}

		}

	}
}
