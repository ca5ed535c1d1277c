/*
 * Dismiss listener attached to the invite error notice. Its onDismiss is empty, so dismissing the
 * notice does nothing more and the stored handler is never touched.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class InviteDismissListener implements OnDismissListener {

	@SuppressWarnings("synthetic-access")
	InviteDismissListener(InviteHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

	final InviteHandler handler;

}
