/*
 * Hides the activity's hintView when run, so it must run on the UI thread.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class HideTipRunnable implements Runnable{
	
	final InviteMsgActivity activity;

	HideTipRunnable(InviteMsgActivity activity){
		this.activity	= activity;
	}

	@Override
	public final void run() {
		activity.hintView.setVisibility(View.GONE);
	}
}
