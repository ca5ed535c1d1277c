/*
 * Dialog button handler that dismisses its dialog without cancelling it; the HBUnionpayApp it
 * receives is only stored.
 */
package com.pelmevex.app.ui.fill;

import android.content.DialogInterface;

final class UnionpayDialogDismissListener implements DialogInterface.OnClickListener {
	final HBUnionpayApp owner;

	UnionpayDialogDismissListener(HBUnionpayApp app) {
		this.owner = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
