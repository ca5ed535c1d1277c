/*
 * Handles the send-transfer-notice screen. The confirm button checks the target account, the
 * amount and the chosen bank, then sends "bankTag,account,amount" through PurchaseQuery on a new
 * thread. The back button finishes the activity. SendTransMessageHandler receives the reply
 * through app.handler.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.PurchaseQuery;

/**
 * 发送转账通知单击事件
 * 
 */
final class SendTransMessageClickListener implements View.OnClickListener {
	final HBSendTransMessageApp app;

	SendTransMessageClickListener(HBSendTransMessageApp app1) {
		this.app = app1;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_txt:
			String account;
			// For a transfer on someone else's behalf, the activity's own validate() must pass
			// first. If it fails, no request is made.
			if ((!this.app.isSelfCharge) && (!this.app.validate())) {
				return;
			}
			// Despite its name, account holds the amount text.
			account = this.app.moneyInput.getText().toString();

			if (this.app.cardNumberInput.getText().toString().length() == 0)
				new MessageDialog(this.app.app, "请输入您要转账的账号。");
			else if ("".equals(account))
				new MessageDialog(this.app.app, "请输入您需要转账的金额。");
			else if ("".equals(this.app.selectedTag))
				new MessageDialog(this.app.app,
						"您还没有选择转入的银行，请选择转账的银行。");
			else {
				this.app.loadingDialog = DialogHelper.showPersistentDialog(
						this.app, this.app.getResources().getString(
								R.string.progress_dialog_message));
				// For example, tag "B", account "6222" and amount "100" give "B,6222,100". Unlike
				// the manual top-up, spaces are not stripped here.
				String args = this.app.selectedTag
						+ ","
						+ this.app.cardNumberInput.getText().toString()
						+ ","
						+ this.app.moneyInput.getText().toString();
				new Thread(new PurchaseQuery(this.app.handler, args)).start();
			}
			break;
		case R.id.title_bar_left_layout:
			app.finish();
			break;
		default:
			break;
		}
	}
}
