package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.content.Context;

/**
 * Hides the soft keyboard when the phone-number box loses focus.
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	final UserRegisterApp activity;

	PhoneFocusListener(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
