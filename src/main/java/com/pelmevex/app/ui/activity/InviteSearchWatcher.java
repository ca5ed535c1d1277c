/*
 * Sends each change of the search text to the adapter's ContactFilter, which filters
 * asynchronously; only onTextChanged acts, and the other two callbacks are empty.
 */
package com.pelmevex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class InviteSearchWatcher implements TextWatcher{
	
	final InviteMsgActivity activity;

	InviteSearchWatcher(InviteMsgActivity activity){
		this.activity	= activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.contactAdapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

}
