/*
 * Processes the reply to the PayRequest started by UnionpayConfirmListener. On success it records
 * the order id, reports the business event and, when payment info came back, starts payment. On
 * failure it shows the server's message. Every message is treated as a PayRequest, whatever its
 * what value.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.PayRequest;

/**
 * 处理消息的Handler
 * 
 */
final class UnionpayHandler extends Handler {
	final HBUnionpayApp app;

	UnionpayHandler(HBUnionpayApp app1) {
		this.app = app1;
	}

	public final void handleMessage(Message msg) {
		// The dialog is dismissed before msg.obj is read, so it closes on every reply.
		this.app.loadingDialog.dismiss();
		PayRequest pq = (PayRequest) msg.obj;
		if (pq.isSuccess()) {
			// userId must be set before reportBusiness, which reads state only from the activity.
			app.userId = pq.orderId;
			HBUnionpayApp.reportBusiness(this.app);
			// Success without pay info still records and reports the order but does not start
			// payment.
			if (pq.getPayInfo() != null) {
				HBUnionpayApp.startPay(this.app, pq.getPayInfo());
			}
		} else {
			new MessageDialog(this.app, pq.getMessage());
		}
		super.handleMessage(msg);
	}
}
