/*
 * Dialog button handler that cancels the dialog it belongs to, so any cancel listener on that
 * dialog also runs.
 */
package com.pelmevex.app.ui.fill;

import android.content.DialogInterface;

final class AlipayCancelListener implements DialogInterface.OnClickListener {

	AlipayCancelListener(AlipayQueryHandler hbAlipayQueryHandler) {
		this.handler = hbAlipayQueryHandler;
	}

	final AlipayQueryHandler handler;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
