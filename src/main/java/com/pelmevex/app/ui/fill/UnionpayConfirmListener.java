/*
 * Handles the UnionPay top-up confirm button. The amount is read from the spinner's selected
 * label. For a top-up on someone else's behalf, the account must be entered twice, identically,
 * with at least 10 characters. The listener then starts a PayRequest on a new thread and shows a
 * progress dialog, which UnionpayHandler dismisses through app.loadingDialog.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.PayRequest;

/**
 * 充值按钮单击事件
 * 
 */
final class UnionpayConfirmListener implements View.OnClickListener {
	final HBUnionpayApp app;

	UnionpayConfirmListener(HBUnionpayApp app1) {
		this.app = app1;
	}

	/**
	 * A label such as "50元 " becomes "50": the currency character is removed and the whitespace
	 * trimmed.
	 */
	public final void onClick(View v) {
		// 获取充值的数值
		this.app.cardType = this.app.amountAdapter
				.getValue(this.app.amountSpinner.getSelectedItemPosition())
				.toString().replace("元", "").trim();
		String account = null;
		if (this.app.cardType != null) {
			// 判断手机号码是否合法
			account = this.app.alipayAccountInput.getText().toString();
			String conAccount = this.app.confirmAccountInput
					.getText().toString();
			// This check applies only to a top-up for someone else. If either entry has fewer than
			// 10 characters, the invalid-number message is shown and nothing is sent.
			if ((!this.app.isSelfCharge) && (account != null)
					&& (conAccount != null)
					&& ((account.length() < 10) || (conAccount.length() < 10))) {
				new MessageDialog(this.app, "请输入正确的手机号码或账号");
			} else if ((!this.app.isSelfCharge)
					&& (!this.app.confirmAccountInput.getText()
							.toString()
							.equals(this.app.alipayAccountInput.getText()
									.toString()))) {
				new MessageDialog(this.app,
						"您两次输入的信息不一致，请重新输入");
			} else {
				// ft is 1 on someone else's behalf and 0 for self. getAccount chooses which
				// account to charge from the same flag.
				int ft = !this.app.isSelfCharge ? 1 : 0;
				new Thread(new PayRequest(this.app.handler, HBUnionpayApp
						.getAccount(this.app,this.app.isSelfCharge),this.app.cardType, ft))
				.start();

				// The dialog is created after the thread starts. The handler dismisses it when the
				// reply arrives.
				this.app.loadingDialog = DialogHelper
						.showPersistentDialog(this.app,
								 this.app.getResources().getString(R.string.prog_msg));
			}
		}
	}
}
