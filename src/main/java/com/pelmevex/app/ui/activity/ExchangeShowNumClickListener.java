/*
 * Handles the back and pay buttons of the show-number exchange screen. Paying starts a background
 * SubdetailQueryTask for the selected option and shows a blocking progress dialog.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.SubdetailQueryTask;

final class ExchangeShowNumClickListener implements View.OnClickListener {
	final ExchangeShowNumberActivity activity;

	ExchangeShowNumClickListener(ExchangeShowNumberActivity exchangeShowNumberActivity) {
		this.activity = exchangeShowNumberActivity;
	}

	@Override
	public final void onClick(View v){
		switch (v.getId()) {
			case R.id.title_bar_left_layout:
				this.activity.finish();
				break;
			case R.id.btn_pay:
				// The loaded flag guards against repeat taps: it is cleared here and set again by
				// the handler only when the query fails.
				if(this.activity.loaded){
					this.activity.loaded = false;
					SubdetailQueryTask subdetailQueryTask = new SubdetailQueryTask(this.activity.loadHandler, this.activity.showNumAdapter.getSelectedItem().getName());
					new Thread(subdetailQueryTask).start();
					this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
				}
				break;
		}
	}
}
