package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

/**
 * Leaves the wheel when the "正在初始化..." dialog closes before the account reply has arrived.
 */
final class TurnTableDismissListener implements DialogInterface.OnDismissListener {
	final TurnTableApp activity;

	TurnTableDismissListener(TurnTableApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!activity.initialized) {
			activity.finish();
		}
	}
}
