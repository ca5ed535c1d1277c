/*
 * Title bar handler for SQBTenPayFill. The left button closes the page. The right button reads the
 * chosen amount and checks the account entries when charging someone else. It then starts a
 * TenpayRecharge on a new thread and shows a persistent progress dialog, which TenPayResultHandler
 * dismisses.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.TenpayRecharge;

final class TenPayClickListener implements View.OnClickListener {

	TenPayClickListener(SQBTenPayFill tenPayFill) {
		this.owner = tenPayFill;
	}

	final SQBTenPayFill owner;

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_right_txt:
			// The spinner item's text loses "元", so "100元" becomes "100".
			owner.selectedAmount = owner.amountAdapter
					.getItem(owner.amountSpinner.getSelectedItemPosition())
					.toString().replace("元", "").trim();
			if (owner.selectedAmount != null) {
				String account = owner.accountField.getText().toString();
				String confir_account = owner.confirmAccountField.getText()
						.toString();
				// Typed account when charging another, login name when charging self.
				String account1 = SQBTenPayFill.getChargeAccount(owner,
						owner.chargeSelf);
				// Both entries need at least 10 characters before they are compared.
				if (!owner.chargeSelf
						&& (account.length() < 10 || confir_account.length() < 10)) {
					new MessageDialog(owner, "请输入正确的手机号码或账号");
					break;
				}
				// When the confirmation differs from the typed account, submission stops with a
				// message.
				if (!owner.chargeSelf
						&& (account1 != null && (confir_account != null && !confir_account
								.equals(account)))) {

					new MessageDialog(owner, "您两次输入的信息不一致，请重新输入");
					break;
				}
				new Thread(
						new TenpayRecharge(owner.handler,
								SQBTenPayFill.getChargeAccount(owner,
										owner.chargeSelf),
								owner.selectedAmount, owner.chargeSelf))
						.start();
				owner.progressDialog = DialogHelper.showPersistentDialog(owner,
						owner.getResources().getString(R.string.prog_msg));
			}
			break;
		case R.id.title_bar_left_layout:
			owner.finish();
			break;
		}

	}
}
