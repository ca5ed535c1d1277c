package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.model.ChargeMoney;

final class FillListRowClickListener implements View.OnClickListener {

	FillListRowClickListener(HBFillListApp app) {
		this.owner = app;
	}

	final HBFillListApp owner;

	@Override
	public final void onClick(View view) {
		// The row's tag must be a ChargeMoney. Its money value becomes the money.
		owner.toggleChargeView();
		owner.money = ((ChargeMoney) view.getTag()).getMoney();
	}
}
