/*
 * Logs the stored name and app id on click, then posts a Message to the owning adapter's handler
 * with the prefixed id in obj, the event type in arg1 and a fixed what code.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Message;
import android.view.View;

import com.pelmevex.app.util.Logger;

final class AppClickListener implements View.OnClickListener {
	private final String name;
	final PersonalEventAdapter owner;
	private final String appId;
	private final int type;

	AppClickListener(final PersonalEventAdapter personaleventadapter,
			String n, String i, int t) {
		owner = personaleventadapter;
		name = n;
		appId = i;
		type = t;
	}

	public final void onClick(View v) {
		Logger.debug("name", name);
		Logger.debug("appid", appId);

		Message msg = new Message();
		// Receivers get the id with an "n" prefix, so id "42" arrives as "n42".
		msg.obj = "n" + appId;
		if (!"".equals(type)) 
		{
			msg.arg1 = type;
		}
		msg.what = 65553;
		owner.handler.sendMessage(msg);
	}
}
