/*
 * Shows the outcome of a transfer-notice request. Message 4800 carries a PurchaseQuery, and
 * message 101, which comes from the success dialog registered with this handler, closes the
 * activity.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.PurchaseQuery;

/**
 * 发送转账通知Handler
 * 
 */
final class SendTransMessageHandler extends Handler {
	final HBSendTransMessageApp app;

	SendTransMessageHandler(HBSendTransMessageApp app1) {
		this.app = app1;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4800:
			// The progress dialog is dismissed before the result is examined, so it closes on both
			// success and failure.
			DialogHelper.dismissDialog(app.loadingDialog);
			PurchaseQuery pq = (PurchaseQuery) msg.obj;
			if (pq.isSuccess()) {
				String result = pq.getMessage();
				if (result.contains("&gt;")) {
					result = result.replace("&gt;", ">");
				}
				// Passing this handler and 101 ties the dialog's confirm action to the finish in
				// case 101.
				DialogHelper.showFullDialog(this.app.app, this.app.handler,
						this.app.getString(R.string.dialog_title), result,
						this.app.getString(R.string.dialog_ok), null, 101, 0);
			} else {
				DialogHelper.showDialogWithTitleAndButton(this.app.app,
						this.app.getString(R.string.dialog_title), pq.getMessage(), "返回");
			}
			break;
		case 101:
			this.app.finish();
			break;
		default:
			break;
		}
	}
}
