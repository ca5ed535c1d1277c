/*
 * Writes a contact row's returned name into the text view given at construction, leaving it
 * unchanged for a null or empty name. The page and value arguments are not used.
 */
package com.pelmevex.app.ui.activity;

import android.widget.TextView;

import com.pelmevex.app.util.ContactRowListener;

final class FriendInfoLocationListener implements ContactRowListener {
	private final TextView textView;
	final FriendInfoActivity activity;

	FriendInfoLocationListener(FriendInfoActivity friendInfoActivity, TextView textViewIn){
		this.activity = friendInfoActivity;
		this.textView = textViewIn;
	}

	@Override
	public final void onResult(int frompage, String name, String value) {

		if (name != null && !"".equals(name)) {
			this.textView.setText(name);
		}

	}
}
