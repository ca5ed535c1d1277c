package com.pelmevex.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the send button's touches to the screen's GestureDetector (SignatureGestureListener).
 */
final class SignatureTouchListener implements View.OnTouchListener {
	final SignatureActivity activity;

	SignatureTouchListener(SignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
