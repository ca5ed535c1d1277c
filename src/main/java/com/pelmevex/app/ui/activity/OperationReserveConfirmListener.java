/*
 * On confirm, shows a persistent progress dialog and records the business id and amount on the
 * activity. It then starts a BalanceQueryTask on a new thread with the current mode, which reports
 * to the activity's resultHandler, where OperationReserveHandler's code 4688 reads those stored
 * values.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import pelmevex.max.webinterface.BalanceQueryTask;

final class OperationReserveConfirmListener implements View.OnClickListener 
{
	final OperationReserveActivity activity;
	private final String businessId;
	private final String money;

	OperationReserveConfirmListener(OperationReserveActivity activity,
			String businessId, String money) 
	{
		this.activity = activity;
		this.businessId = businessId;
		this.money = money;
	}

	public void onClick(View v) 
	{
		activity.progressDialog = DialogHelper.showPersistentDialog(activity,
				activity.getResources().getString(R.string.prog_msg));
		// Stored before the thread starts, so the values are in place when the result message is
		// handled.
		activity.payNote = businessId;
		activity.sessionTag = money;
		new Thread(new BalanceQueryTask(activity.resultHandler,
				activity.mode, businessId)).start();
	}
}
