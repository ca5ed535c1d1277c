/*
 * Handles the manual top-up screen: the confirm button validates the card number and password, and
 * the back button closes the activity. Once input is valid, it shows a persistent progress dialog
 * and starts OrderQueryTask on a new thread with the activity's handler. HBHandFillHandler later
 * receives the result and dismisses that dialog through the shared app.loadingDialog field.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.OrderQueryTask;

/**
 * 手工充值单击事件
 * 
 */
final class HBHandFillClickListener implements View.OnClickListener {
	final HBHandFillApp app;

	HBHandFillClickListener(HBHandFillApp app1) {
		this.app = app1;
	}

	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_right_txt:
			String money = this.app.amountInput.getText().toString();

			// The empty-input message appears only when card, password and amount are all empty.
			// The amount is not checked on its own.
			if ((this.app.cardNumberInput.length() == 0)
					&& (this.app.passwordInput.length() == 0)
					&& ((money).length() == 0)) {
				new MessageDialog(this.app.app,
						"您输入的内容为空，请输入内容。");
			} else if (this.app.cardNumberInput.length() == 0) {
				new MessageDialog(this.app.app,
						"您输入的充值卡为空，请输入充值卡卡号。");
			} else if (this.app.cardNumberInput.length() != this.app.maxCardLength) {
				new MessageDialog(this.app.app,
						"您输入的充值卡卡号错误，请核对您的充值卡卡号重新输入。");
			} else if (this.app.passwordInput.length() == 0) {
				new MessageDialog(this.app.app,
						"您输入的充值卡密码为空，请输入充值卡密码。");
			} else if (this.app.passwordInput.length() != this.app.maxPasswordLength) {
				new MessageDialog(this.app.app,
						"您输入的充值卡密码错误，请核对您的充值卡密码重新输入。");
			} else {
				// The dialog is stored on the activity so the handler can dismiss it when the
				// reply arrives.
				app.loadingDialog = DialogHelper.showPersistentDialog(app,
						 app.getResources().getString(R.string.progress_dialog_message));
				StringBuffer arg = new StringBuffer();
				String acc = AppSettings.getAccountName();
				arg.append(acc).append(",");
				// 自充为0，代充为1
				String ft = "";
				if (app.isSelfCharge) {
					ft = "0";
				} else {
					ft = "1";
				}
				// 卡号*充值金额,卡密
				arg.append(
						app.cardNumberInput.getText().toString().replace(" ",
								"")).append("*");
				arg.append(money).append(",");
				StringBuffer f_arg = arg.append(app.passwordInput.getText()
						.toString().replace(" ", ""));
				// ft is "0" for a self top-up and "1" for a top-up on someone else's behalf. The
				// task reports back through app.handler.
				new Thread(new OrderQueryTask(app.handler, f_arg.toString(),
						app.chargeType, ft)).start();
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
