/*
 * Handles results for the show-number exchange screen on the main thread. Code 6369 takes a
 * finished SubdetailQueryTask: on success it opens the result screen with the detail and
 * description; on failure it shows the error and re-enables paying. Code 6337 takes an
 * OptionsRequest and fills the option adapter and info list. If that request fails, a dialog is
 * shown whose confirmation arrives as code 103 and closes the screen.
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.OptionsRequest;
import pelmevex.max.webinterface.SubdetailQueryTask;

import java.util.ArrayList;

final class ExchangeShowNumHandler extends Handler {
	final ExchangeShowNumberActivity activity;

	ExchangeShowNumHandler(ExchangeShowNumberActivity exchangeShowNumberActivity) {
		super();
		this.activity = exchangeShowNumberActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 6369:
			DialogHelper.dismissDialog(this.activity.progressDialog);
			SubdetailQueryTask subdetailQueryTask = (SubdetailQueryTask)msg.obj;
			if (subdetailQueryTask.isSuccess()){

				String detail = subdetailQueryTask.getSubdetail();
				String des = subdetailQueryTask.getDescription();
				Bundle bundle = new Bundle();
				bundle.putString("DETAIL", detail);
				bundle.putString("DES", des);
				ActivityLauncher.launchActivity(this.activity, ExchangeShowNumResultActivity.class, bundle);
				this.activity.finish();
			}else{
				new MessageDialog(this.activity, subdetailQueryTask.getMessage());
				this.activity.loaded = true;
			}
			break;
		case 6337:
			OptionsRequest optionsRequest = (OptionsRequest)msg.obj;
			DialogHelper.dismissDialog(this.activity.progressDialog);
			if(optionsRequest.isSuccess()){
				// Paying is enabled only once at least one option has arrived; an empty or null
				// list leaves loaded unchanged.
				ArrayList providers = optionsRequest.getOptions();
				if(providers!=null && providers.size()>0){
					this.activity.showNumAdapter.selectItem(providers, optionsRequest.getSelect());
					this.activity.loaded = true;
				}
				String des = optionsRequest.getDescription();
				// The description is split on semicolons, one list item per part; for example,
				// "a;b" yields two rows.
				String[] stype = des.split(";");
				this.activity.showInfoList.setItems(stype);
				this.activity.showInfoList.refresh();
			}else{
				this.activity.resultDialog = DialogHelper.showDialog(this.activity, this.activity.loadHandler, optionsRequest.getMessage(), 103);
			}
			break;
		case 103:
			this.activity.resultDialog.dismiss();
			this.activity.finish();
			break;
		}

	}
}
