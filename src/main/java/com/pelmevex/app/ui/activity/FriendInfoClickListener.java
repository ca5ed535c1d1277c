/*
 * Handles back and add-friend taps on the friend info screen. Adding shows a blocking progress
 * dialog and runs a FriendAddRequest on a new thread, which reports to the activity's handler.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.FriendAddRequest;

final class FriendInfoClickListener implements View.OnClickListener {
	final FriendInfoActivity activity;

	FriendInfoClickListener(FriendInfoActivity friendInfoActivity){
		this.activity = friendInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			this.activity.finish();
			break;
		case R.id.friend_add_button:
			this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity, this.activity.getString(R.string.prog_msg));
			// The nickname is the contact's display name only when isContactName is set, and empty
			// otherwise. The first phone number is sent, so the list must not be empty.
			String nickName = this.activity.isContactName ? this.activity.contact.displayName : "";
			new Thread(new FriendAddRequest(this.activity.handler, this.activity.contact.account, nickName, (String) this.activity.contact.phoneNumbers.get(0))).start();
			break;
		}

	}
}
