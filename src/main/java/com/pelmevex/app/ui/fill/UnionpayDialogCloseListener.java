/*
 * Dialog button handler that only dismisses its dialog; the HBUnionpayApp it receives is just
 * kept.
 */
package com.pelmevex.app.ui.fill;

import android.content.DialogInterface;

final class UnionpayDialogCloseListener implements DialogInterface.OnClickListener {
	final HBUnionpayApp owner;

	UnionpayDialogCloseListener(HBUnionpayApp app) {
		this.owner = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
