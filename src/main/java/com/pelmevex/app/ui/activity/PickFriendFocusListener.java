/*
 * When the watched view loses focus, hides the soft keyboard from the search box's window, but
 * only while the input method manager reports itself active.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class PickFriendFocusListener implements View.OnFocusChangeListener
{
	final PickFriendToGiveActivity activity;

	PickFriendFocusListener(PickFriendToGiveActivity pickActivity)
	{
		activity = pickActivity;
	}

	public void onFocusChange(View view, boolean hasFocus)
	{
		if (!hasFocus)
			if (activity.inputMethods.isActive())
				activity.inputMethods.hideSoftInputFromWindow(
						activity.searchBox.getWindowToken(), 2);
	}
}
