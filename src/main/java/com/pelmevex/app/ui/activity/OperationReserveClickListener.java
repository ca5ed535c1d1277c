/*
 * Handles taps on the reserve screen by view id. The auto-pay row flips autoPayChecked, toggles
 * mode and redraws the icon. The month-card row opens UseMonthCardActivity, and the back area
 * finishes the activity.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;

final class OperationReserveClickListener implements View.OnClickListener 
{
	final OperationReserveActivity activity;

	OperationReserveClickListener(OperationReserveActivity activity) 
	{
		this.activity = activity;
	}

	public final void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.autopay_layout: 
			activity.autoPayChecked = (!activity.autoPayChecked);
			// mode goes from 1 to 0 and from any other value to 1; the confirm listener later
			// passes it to BalanceQueryTask.
			if (activity.mode == 1) {
				activity.mode = 0;
			} else {
				activity.mode = 1;
			}

			//update selectIcon
			activity.updateAutoPayIcon();
			break;
			
		case R.id.monthCardLayout:
			Intent intent = new Intent(activity, UseMonthCardActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.title_bar_left_layout: 
			activity.finish();
		}
	}
}
