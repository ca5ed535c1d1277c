/*
 * Retry button of the connection-failure dialog. It shows a persistent progress dialog and starts
 * a new AlipayOrderRequest on a background thread. The request carries the owner's account,
 * orderId and charge-self flag, and its result goes to the owner's chargeHandler.
 */
package com.pelmevex.app.ui.fill;

import android.content.DialogInterface;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.AlipayOrderRequest;

final class AlipayRetryListener implements DialogInterface.OnClickListener {

	AlipayRetryListener(AlipayQueryHandler hbAlipayQueryHandler) {
		this.handler = hbAlipayQueryHandler;
	}

	final AlipayQueryHandler handler;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.showPersistentDialog(handler.owner, handler.owner.getResources()
				.getString(R.string.prog_msg));

		new Thread(new AlipayOrderRequest(handler.owner.chargeHandler,handler.owner.getAccount(handler.owner.chargeSelf),
				handler.owner.orderId,handler.owner.chargeSelf)).start();


	}
}
