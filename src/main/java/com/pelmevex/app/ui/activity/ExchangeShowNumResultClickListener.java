/*
 * Closes the exchange result screen from either the title bar's back area or the confirm button;
 * both lead to the same finish call.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

final class ExchangeShowNumResultClickListener implements View.OnClickListener {
	final ExchangeShowNumResultActivity activity;

	ExchangeShowNumResultClickListener(ExchangeShowNumResultActivity exchangeShowNumResultActivity) {
		this.activity = exchangeShowNumResultActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			this.activity.finish();
			break;
		case R.id.confirm_btn:
			this.activity.finish();
			break;
		}
	}
}
