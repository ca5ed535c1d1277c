/*
 * Responds to the download button of a dialog: it closes the dialog, then has PluginInstaller
 * install the payment plugin from a fixed download address.
 */
package com.pelmevex.app.ui.fill;

import android.content.DialogInterface;

import com.pelmevex.app.util.PluginInstaller;

/**
 * 下载按钮单击事件
 * 
 */
final class UnionpayDialogListener implements DialogInterface.OnClickListener {
	final HBUnionpayApp app;

	UnionpayDialogListener(HBUnionpayApp app1) {
		this.app = app1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new PluginInstaller(this.app).install("https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
	}
}
