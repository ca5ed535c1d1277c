/*
 * Forwards "IRoster" broadcasts to registered Handlers. The "delContact" int extra becomes the
 * message's what code, and dispatch sends each handler a separate copy. clearHandlers drops all
 * handlers at once.
 */
package com.pelmevex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class IRosterEventReceiver extends BroadcastReceiver {

	private ArrayList handlers;
	
	public IRosterEventReceiver() {
		super();
		handlers = new ArrayList();
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent.getAction().equals("IRoster")) {
            // When the extra is missing, what is -1, for example, and that still gets dispatched.
            int delContact = intent.getIntExtra("delContact", -1);
            Message msg = new Message();
            msg.what = delContact;
            dispatch(msg);          
        }
	}
	
	private void dispatch(Message message) {
		if (null != message) {
			for (int i = 0; i < handlers.size(); i++) {
				Handler handler = (Handler) handlers.get(i);
				if (null != handler) {
					Message msg = new Message();
					msg.copyFrom(message);
					handler.sendMessage(msg);					
				}
			}
		}
	}
	
	public final void clearHandlers() {
		handlers.clear();
	}
	
	public final void addHandler(Handler handler) {
		handlers.add(handler);
	}
}
