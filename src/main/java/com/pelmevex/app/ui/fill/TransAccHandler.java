/*
 * Handles replies to the ContentQuery requests started by TransAccClickListener. It picks the next
 * screen from the query type set there. Type 100 opens HBTransAcckInfoApp with the returned item
 * list, and types 101 to 103 open HBShowTipsApp with the returned text. Both screens get
 * app.chargeType as their title.
 */
package com.pelmevex.app.ui.fill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.ui.activity.HBShowTipsApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import java.io.Serializable;
import java.util.List;

import pelmevex.max.webinterface.ContentQuery;

/**
 * 处理消息的Handler
 * 
 */
final class TransAccHandler extends Handler {
	final HBTransAccApp app;

	TransAccHandler(HBTransAccApp app1) {
		this.app = app1;
	}

	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 4784:
				// The loading dialog closes before the result is checked, so it also closes on
				// failure and on an empty list.
				DialogHelper.dismissDialog(this.app.loadingDialog);
				ContentQuery cq = (ContentQuery) msg.obj;
				if (cq.isSuccess()) {
					switch (cq.getType()) {
					case 100:
						List list = cq.getItems();
						// An empty or null list opens no screen, and no message is shown.
						if ((list != null) && (list.size() > 0)) {
							this.app.extras = new Bundle();
							this.app.extras.putString("title",
									this.app.chargeType);
							// Putting the list in a Bundle requires the list object to be
							// Serializable. If it is not, the cast throws and the catch block
							// below handles it.
							this.app.extras.putSerializable("list",
									(Serializable) list);
							ActivityLauncher.launchActivity(this.app.app,
									HBTransAcckInfoApp.class,
									this.app.extras);
						}
						break;
					case 101:
					case 102:
					case 103:
						String sContent = cq.getContent();
						this.app.extras = new Bundle();
						this.app.extras.putString("title",
								this.app.chargeType);
						// The text is passed under "key", the name HBShowTipsApp reads it by.
						this.app.extras.putString("key", sContent);
						ActivityLauncher.launchActivity(this.app.app, HBShowTipsApp.class,
								this.app.extras);
						break;
					default:
						break;
					}
				} else {
					new MessageDialog(this.app.app, cq.getMessage());
				}
			default:
				break;
			}
		} catch (Exception e) {
			// The current thread is marked interrupted if it is not already, and then the dialog
			// is closed. The exception is only printed.
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
			DialogHelper.dismissDialog(this.app.loadingDialog);
			e.printStackTrace();
		}
	}

}
