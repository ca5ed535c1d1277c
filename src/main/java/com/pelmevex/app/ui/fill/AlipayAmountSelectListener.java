/*
 * Reads the amount chosen in the owner's spinner, stores it as the owner's orderId and asks
 * HBAlipayApp to submit the charge.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

final class AlipayAmountSelectListener implements View.OnClickListener {

	AlipayAmountSelectListener(HBAlipayApp hbAlipayApp) {
		this.owner = hbAlipayApp;
	}

	final HBAlipayApp owner;

	@Override
	public final void onClick(View view) {
		// The unit "元" is stripped and the text trimmed, so "100元" becomes "100".
		owner.orderId = owner.moneyAdapter
				.getValue(owner.moneySpinner.getSelectedItemPosition()).toString()
				.replace("元", "").trim();
		if (owner.orderId != null) {
			HBAlipayApp.submitCharge(owner);
		}
	}
}
