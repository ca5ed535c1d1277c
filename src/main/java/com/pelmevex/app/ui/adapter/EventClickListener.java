/*
 * Reads the row's event type from the clicked view's Integer tag and sends it as arg1, under a
 * fixed what code, to the owning adapter's handler.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Message;
import android.view.View;

final class EventClickListener implements View.OnClickListener {
	EventClickListener(final PersonalEventAdapter personaleventadapter) {
		this.owner = personaleventadapter;
	}

	public final void onClick(View v) {
		try {
			int type = (Integer)v.getTag();
			Message msg = owner.handler.obtainMessage();
			msg.what = 65569;
			msg.arg1 = type;
			owner.handler.sendMessage(msg);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final PersonalEventAdapter owner;
}
