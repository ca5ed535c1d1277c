/*
 * Dialog button handler that finishes the activity held by the InCallHandler it was built with,
 * whichever button is pressed.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final InCallHandler outer;
	ExitClickListener(InCallHandler inCallHandler) {
		outer = inCallHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.activity.finish();
	}
}
