/*
 * Closes the invite screen by finishing the InviteMsgActivity it was constructed with; the clicked
 * view is not used.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteCloseListener implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	InviteCloseListener(InviteMsgActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final InviteMsgActivity activity;
}
