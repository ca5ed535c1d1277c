/*
 * Closes the invite activity when the wait dialog is dismissed while activity.sending is still
 * false; once sending is true, a dismissal leaves the screen open.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class SendDismissListener implements DialogInterface.OnDismissListener{

	final InviteMsgButtonListener owner;

	SendDismissListener(InviteMsgButtonListener owner){
		this.owner	= owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(!owner.activity.sending){
			owner.activity.finish();
		}
	}
}
