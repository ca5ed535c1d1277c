/*
 * Writes a contact row's returned name into the detail screen's address text. Null or empty names
 * are ignored, so the current text stays.
 */
package com.pelmevex.app.ui.activity;

import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactRowListener;

final class FriendDetailAddressListener implements ContactRowListener {
    final FriendDetailApp activity;

    FriendDetailAddressListener(FriendDetailApp friendDetailApp) {
        this.activity = friendDetailApp;
    }

	@Override
	public final void onResult(int frompage, String name, String value) {
		if (name != null && !"".equals(name)) {
			((TextView)this.activity.findViewById(R.id.address_tv)).setText(name);
		}
	}
}
