/*
 * Hides the soft keyboard, using the search box's window token, when the watched view loses focus;
 * gaining focus does nothing, and nothing is hidden while the input method is inactive.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusLossKeyboardHider implements View.OnFocusChangeListener{

	final InviteMsgActivity activity;

	FocusLossKeyboardHider(InviteMsgActivity activity){
		this.activity	= activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			if(activity.inputMethodManager.isActive()){
				activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
