package com.pelmevex.app.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import pelmevex.max.webinterface.RechargeQuery;

/**
 * A tap on the send button posts the signature text (cd 0048, "pc=" text); the reply comes to
 * SignatureHandler as what 0. "enabled" blocks a second post until the reply has arrived.
 */
final class SignatureGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SignatureActivity activity;

	SignatureGestureListener(SignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (activity.enabled) {
			activity.enabled = false;
			String text = activity.signEdit.getText().toString();
			new Thread(new RechargeQuery(activity.handler, text)).start();
		}
		return true;
	}
}
