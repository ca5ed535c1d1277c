/*
 * Turns a cancelled dialog into a Back key press on the held activity, so cancelling acts like
 * pressing Back.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ActivityCancelListener implements
		DialogInterface.OnCancelListener {
	Activity activity;

	public ActivityCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Only the key code is passed; the key event argument is null.
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
