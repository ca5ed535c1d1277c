/*
 * Finishes the reserve activity when the observed dialog is dismissed while activity.loaded is
 * still false. Once loading has finished, a dismissal leaves the screen open.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class OperationReserveDismissListener implements DialogInterface.OnDismissListener 
{
	final OperationReserveActivity activity;

	OperationReserveDismissListener(OperationReserveActivity reserveActivity) 
	{
		activity = reserveActivity;
	}

	public final void onDismiss(DialogInterface dialog)
	{
		if (!activity.loaded) 
		{
			activity.finish();
		}
	}
}
