/*
 * Sends every change in the watched text to the adapter's filter, so the list is filtered as the
 * user types; the before and after callbacks do nothing.
 */
package com.pelmevex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PickFriendTextWatcher implements TextWatcher
{
	final PickFriendToGiveActivity activity;

	PickFriendTextWatcher(PickFriendToGiveActivity pickActivity)
	{
		activity = pickActivity;
	}

	public void afterTextChanged(Editable editable)
	{

	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after)
	{

	}

	public void onTextChanged(CharSequence text,
			int start, int before, int count)
	{
		// getFilter returns the same cached FriendFilter2 each time, so each keystroke hands the
		// latest text to that one filter.
		activity.friendAdapter.getFilter().filter(text);
	}
}
