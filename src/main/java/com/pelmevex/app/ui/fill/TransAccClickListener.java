/*
 * Routes clicks on the transfer menu by the clicked view's tag string. Three tags start a
 * ContentQuery on a new thread, each with its own query code and a type of 100, 101 or 102.
 * TransAccHandler reads that type back to decide how to show the result. The "send transfer
 * notice" tag instead opens HBSendTransMessageApp directly. Any other tag is ignored.
 */
package com.pelmevex.app.ui.fill;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.ContentQuery;

/**
 * 单击事件
 * 
 */
final class TransAccClickListener implements View.OnClickListener {
	final HBTransAccApp app;

	TransAccClickListener(HBTransAccApp app1) {
		this.app = app1;
	}

	public final void onClick(View v) {
		Object type = v.getTag();

		if ("转账账户信息".equals(type)) {
			// The tag is kept as chargeType because TransAccHandler uses it as the title of the
			// screen it opens.
			app.chargeType = (String) v.getTag();
			app.loadingDialog = DialogHelper.showPersistentDialog(app,
					 app.getResources().getString(R.string.progress_dialog_message));
			// Type 100 asks for a list result, which TransAccHandler shows in HBTransAcckInfoApp.
			new Thread(new ContentQuery(app.handler, "17261",100)).start();
		} else if ("发送转账通知".equals(type)) {
			// The next screen reads ID, MONEY and CHARGE_SELF from these extras. ID is always
			// empty from this path.
			app.extras = new Bundle();
			app.extras.putString("ID", "");
			app.extras.putString("MONEY", app.money);
			app.extras.putBoolean("CHARGE_SELF", app.isSelfCharge);
			ActivityLauncher.launchActivity(app.app, HBSendTransMessageApp.class,
					app.extras);
		} else if ("电话银行转账".equals(type)) {
			app.chargeType = (String) v.getTag();
			app.loadingDialog = DialogHelper.showPersistentDialog(app,
					 app.getResources().getString(R.string.progress_dialog_message));
			new Thread(new ContentQuery(app.handler, "17259",101)).start();
		} else if ("柜台/ATM转账".equals(type)) {
			app.chargeType = (String) v.getTag();
			app.loadingDialog = DialogHelper.showPersistentDialog(app,
					app.getResources().getString(R.string.progress_dialog_message));
			new Thread(new ContentQuery(app.handler, "17260",102)).start();
		}
	}
}
