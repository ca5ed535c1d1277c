/*
 * Handles the SQBFillApp title bar. The left button closes the page and the right button submits a
 * card charge. Submission checks the account entries when charging someone else, needs a
 * 16-character card password and builds a comma-separated charge string. It then starts an
 * OrderQueryTask on a new thread whose result reaches FillResultHandler through owner.handler.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.OrderQueryTask;

/**
 * 监听器
 *
 */

final class FillSubmitClickListener implements View.OnClickListener {

	FillSubmitClickListener(SQBFillApp sqbFillApp) {
		this.owner = sqbFillApp;
	}

	final SQBFillApp owner;

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_layout:
			owner.finish();
			break;
		case R.id.btn_right_txt:

			// Spaces are removed first, so "1234 5678 9012 3456" counts as 16 characters.
			String cardNo = owner.passwordField.getText().toString()
					.replace(" ", "");
			owner.account = owner.accountField.getText().toString();
			owner.confirmAccount = owner.confirmAccountField.getText()
					.toString();
			String chargeAccount = "";
			String passwd = "0";
			if (!owner.chargeSelf
					&& (owner.account.length() < 10 || owner.confirmAccount
							.length() < 10)) {
				new MessageDialog(owner, "请输入正确的手机号码或账号");
				break;
			}
			if (!owner.chargeSelf) {
				if (!owner.confirmAccount.equals(owner.account)) {
					new MessageDialog(owner, "您两次输入的信息不一致，请重新输入");
					break;
				}
				// passwd is "1" when charging another account and stays "0" for self.
				passwd = "1";

			}
			// 卡密须为16位
			if (!"".equals(cardNo) && cardNo.length() == 16) {
				if (owner.chargeSelf) {
					// Self charge gives "name,*,card"; charging another gives
					// "name,account,*,card".
					chargeAccount = AppSettings.getAccountName()
							+ ",*," + cardNo;
				} else {
					chargeAccount = AppSettings.getAccountName()
							+ "," + owner.account + ",*," + cardNo;

				}
				// The card password is masked before the string is logged.
				Logger.debug("pc===", chargeAccount.replace(cardNo, "****"));
				new Thread(new OrderQueryTask(owner.handler,
						chargeAccount.toString(), owner.chargeType, passwd))
						.start();
				// Stored so FillResultHandler can dismiss it when the result arrives.
				owner.progressDialog = DialogHelper.showPersistentDialog(owner,
						owner.getResources().getString(R.string.prog_msg));

			} else {

				new MessageDialog(owner, "卡密格式不对,请核对后输入");
			}
			break;
		}
	}
}
