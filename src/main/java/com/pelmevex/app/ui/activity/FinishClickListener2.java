/*
 * Closes the HBShowTipsApp screen by finishing it. The clicked view is ignored, so one instance
 * can serve several buttons.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener2 implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	FinishClickListener2(HBShowTipsApp activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final HBShowTipsApp activity;
}
