/*
 * Closes the friend detail screen when its dialog is cancelled, such as by the back key.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class FriendDetailCancelListener implements DialogInterface.OnCancelListener {
	final FriendDetailApp activity;

	FriendDetailCancelListener(FriendDetailApp friendDetailApp){
		this.activity = friendDetailApp;
	}

	@Override
	public final void onCancel(DialogInterface dialog){
		this.activity.finish();
	}
}
