/*
 * Runs the reserve screen's reactions to dialog callbacks and background results. Codes 101 to 103
 * open the self-charge list and close, dismiss the confirm dialog, or dismiss the error popup and
 * close. Code 4672 carries the form options: it marks loading done, then either fills the option
 * list and extra fields or shows an error popup tied to code 103. Code 4688 carries the balance
 * query from OperationReserveConfirmListener and leads to the charge screen, the result screen, or
 * an error dialog.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;
import pelmevex.max.webinterface.BalanceQueryTask;
import pelmevex.max.webinterface.FormOptionsRequest;

final class OperationReserveHandler extends Handler 
{
	final OperationReserveActivity activity;

	OperationReserveHandler(OperationReserveActivity reserveActivity) 
	{ 
		activity = reserveActivity; 
	}

	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what) 
		{
		default: 
			return;
		case 101:
		{
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHARGE_SELF", true);
			ActivityLauncher.launchActivity(activity, HBFillListApp.class, bundle);
			activity.finish();
			return;
		}
		case 102:
			DialogHelper.dismissDialog(activity.confirmDialog);
			return;
		case 103:
			activity.popup.dismiss();
			activity.finish();
			return;
		case 4672: 
			// The activity is marked loaded before the progress dialog closes, so a dismiss
			// listener that checks activity.loaded sees true and leaves the screen open.
			OperationReserveActivity.markLoaded(activity);

			DialogHelper.dismissDialog(activity.progressDialog);

			FormOptionsRequest formFetcher = (FormOptionsRequest) msg.obj;
			if(formFetcher.isSuccess())
			{
				activity.autoPayLayout.setVisibility(View.VISIBLE);

				activity.mealLayout.setVisibility(View.VISIBLE);

				activity.details = ((FormOptionsRequest) msg.obj).selections;
				activity.itemIds = ((FormOptionsRequest) msg.obj).values;
				activity.prices = ((FormOptionsRequest) msg.obj).prices;
				activity.labels = ((FormOptionsRequest) msg.obj).labels;
				if(activity.labels != null)
				{
					// selectedIndex is set to the label count, which also sizes options. For
					// example, three labels give an options array of length 3, filled in label
					// order.
					activity.selectedIndex = activity.labels.size();
					activity.options = new String[activity.selectedIndex];
					for (int i = 0; i < activity.labels.size(); i++)
					{
						activity.options[i] = (String) activity.labels.get(i);

					}
					// Old lines are cleared before the new items are set, colored and refreshed.
					activity.infoList.clearLines();
					activity.infoList.setItems(activity.options);
					activity.infoList.setItemTextColor(Color.parseColor("#6d8664"));
					activity.infoList.refresh();
					
				}
				// Extra fields are added to mealLayout only when the response has texts.
				activity.extras = ((FormOptionsRequest) msg.obj).texts;
				if (activity.extras != null) 
				{
					OperationReserveActivity.addMealItems(activity, activity.extras,
							activity.mealLayout);
				} 

				// busy takes the response's hasUserLevel result.
				activity.busy = formFetcher.hasUserLevel();
				return;
			}
			
			// The code 103 passed here matches the case above, which dismisses this popup and
			// finishes the activity.
			activity.popup = DialogHelper.showDialog(activity, activity.resultHandler, formFetcher.getErrorMessage(), 103);
			return;
		case 4688: 

			if (activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
			}

			BalanceQueryTask queryFetcher = (BalanceQueryTask) msg.obj;
			int errCode = queryFetcher.getResultCode(); 

			// Result code -11 takes the same path as success, so its details are read too.
			if ((queryFetcher.isSuccess()) || (errCode == -11))
			{
				String detail = queryFetcher.getSubDetail();
				String banlance = queryFetcher.getBalance();
				String title = queryFetcher.getTitle();
				String des = queryFetcher.getDescription();
				int openingOutcome = queryFetcher.getRsCode();
				// An outcome of -1 sends the user to the self-charge screen with the business id
				// and amount, leaving this screen open. Any other outcome opens the result screen
				// and closes this one.
				if (openingOutcome == -1) 
				{
					Bundle bundle = new Bundle();
					bundle.putBoolean("CHARGE_SELF", true);
					bundle.putString("BusinessId", activity.payNote);

					// keep only the integer part of the amount
					if (activity.sessionTag.indexOf(".") != -1
							&& activity.sessionTag != null
							&& activity.sessionTag.length() > 0) 
					{
						// Cuts the amount at the first dot, so "30.00" becomes "30" and "25"
						// passes through unchanged.
						activity.sessionTag = activity.sessionTag.substring(0,
								activity.sessionTag.indexOf("."));
					} 
					bundle.putString("MONEY", activity.sessionTag);
					ActivityLauncher.launchActivity(activity, HBFillListApp.class, bundle);
				} 
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("TITLE", title);
					bundle.putString("BANLANCE", banlance);
					bundle.putString("DETAIL", detail);
					bundle.putString("DES", des);
					bundle.putInt("RSCODE", openingOutcome);
					ActivityLauncher.launchActivity(activity, OpenningBussineeResult.class, bundle);
					activity.finish();
				}
			}
			else
			{
				// Other failures show the returned error message in a dialog, and the activity
				// stays open.
				String contentMessage = queryFetcher.getErrorMessage();
				new MessageDialog(activity, contentMessage);
			}

			return;
		}
	}
}
