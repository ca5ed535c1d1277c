/*
 * Guards the card-password field of SQBFillApp when charging another account. The field becomes
 * focusable only after both account entries have at least 10 characters; otherwise it is disabled
 * and a message asks for a correct account.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.util.MessageDialog;

final class FillAccountClickListener implements View.OnClickListener {

	FillAccountClickListener(SQBFillApp sqbFillApp) {
		this.owner = sqbFillApp;
	}

	final SQBFillApp owner;

	@Override
	public final void onClick(View view) {
		// When charging self the click does nothing.
		if (!this.owner.chargeSelf) {

			String account = this.owner.accountField.getText().toString();
			String confirmAccount = this.owner.confirmAccountField.getText().toString();
			// Only length is checked here; FillSubmitClickListener checks that the two entries
			// match.
			if ((account.length() < 10) || (confirmAccount.length() < 10)) {
				SQBFillApp.disableFields(owner.passwordField);
				new MessageDialog(owner, "请输入正确的账号或手机号");
				return;
			} else {
				SQBFillApp.enableFields(owner.passwordField);
			}
		}
	}
}
