/*
 * Receives the ContentListRequest result, message 4960, for HBFillListApp. It dismisses the
 * loading dialog. On success it stores the returned contents as the money items and shows them; on
 * failure it toggles the charge view.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.ContentListRequest;

final class FillListResultHandler extends Handler {

	FillListResultHandler(HBFillListApp app) {
		this.owner = app;
	}

	final HBFillListApp owner;

	@Override
	public final void handleMessage(Message message) {

		try {
			switch (message.what) {
			case 4960:
				DialogHelper.dismissDialog(owner.loadingDialog);
				ContentListRequest contentReq = (ContentListRequest) message.obj;
				if (contentReq.isSuccess()) {

					owner.moneyItems = contentReq.getContents();
					HBFillListApp.showMoneyItems(owner);
					return;
				} else {
					owner.toggleChargeView();
				}
				break;
			}
		} catch (Exception e) {
			// Any exception, such as an unexpected message object, also dismisses the loading
			// dialog.
			DialogHelper.dismissDialog(owner.loadingDialog);
			e.printStackTrace();
		}

	}
}
