package com.pelmevex.app.ui.activity;

import android.view.View;

/**
 * The confirm button and the title-bar back area both close the month-card result screen.
 */
final class UseMonthCardResultClickListener implements View.OnClickListener {
	final UseMonthCardResultActivity activity;

	UseMonthCardResultClickListener(UseMonthCardResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
