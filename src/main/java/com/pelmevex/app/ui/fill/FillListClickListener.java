/*
 * Back button of the HBFillListApp title bar: it toggles the charge view when that view is hidden
 * and the money list has loaded, otherwise it closes the activity.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

import com.pelmevex.app.R;

/**
 * 标题栏返回按钮监听器
 */
final class FillListClickListener implements View.OnClickListener {

	FillListClickListener(HBFillListApp app) {
		this.owner = app;
	}

	final HBFillListApp owner;

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_layout:
			if ((owner.chargeLayout.getVisibility() != View.VISIBLE)
					&& (owner.moneyListLoaded))
				owner.toggleChargeView();
			else
				owner.finish();
			break;
		}
	}
}
