/*
 * Closes the owning HBAlipayApp activity on any click, whatever view was pressed.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

final class AlipayBackClickListener implements View.OnClickListener {

	AlipayBackClickListener(HBAlipayApp app) {
		this.owner = app;
	}

	final HBAlipayApp owner;

	@Override
	public final void onClick(View view) {
		owner.finish();

	}
}
