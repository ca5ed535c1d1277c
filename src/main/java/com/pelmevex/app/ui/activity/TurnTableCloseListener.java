package com.pelmevex.app.ui.activity;

import android.view.View;

/**
 * Title-bar back button of the lottery wheel: closes the screen.
 */
final class TurnTableCloseListener implements View.OnClickListener {
	final TurnTableApp activity;

	TurnTableCloseListener(TurnTableApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
