/*
 * Handles SQBFillApp messages. Code 4816 carries the finished OrderQueryTask: the progress dialog
 * is dismissed, then success shows the server message in a full dialog and failure shows it with a
 * "返回" button. The full dialog is given owner.handler and code 101, and this handler answers 101
 * by closing the activity.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.OrderQueryTask;

final class FillResultHandler extends Handler {

	FillResultHandler(SQBFillApp sqbFillApp) {
		this.owner = sqbFillApp;
	}

	final SQBFillApp owner;

	/**
	 * 消息处理类
	 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Stays empty unless the task succeeded.
		String msg = "";
		switch (message.what) {
		case 4816:
			DialogHelper.dismissDialog(owner.progressDialog);
			OrderQueryTask task = (OrderQueryTask) message.obj;
			if (task.isSuccess()) {
				msg = task.getMessage();
				// Only the "&gt;" entity is turned back into ">" before display.
				if (msg.contains("&gt;")) {
					msg = msg.replace("&gt;", ">");
				}
				DialogHelper.showFullDialog(owner, owner.handler, owner
						.getResources().getString(R.string.dialog_title), msg,
						owner.getString(R.string.dialog_ok), null,
						101, 0);

			} else {
				DialogHelper.showDialogWithTitleAndButton(owner,
						owner.getString(R.string.dialog_title),
						task.getMessage(), "返回");

			}

			break;
		case 101:
			owner.finish();
			break;
		}

	}
}
