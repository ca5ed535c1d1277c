/*
 * Starts VoipService for any broadcast this receiver gets, whatever its action or extras; a log
 * line is written first and nothing else is checked.
 */
package com.pelmevex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.app.util.Logger;

import pelmevex.max.voip.VoipService;

public class BootUpReceiver extends BroadcastReceiver {

	public BootUpReceiver() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	        Logger.log("---------------> OnBootup/NetChange, now startup voip service");
	        Intent i = new Intent(context, VoipService.class);
	        context.startService(i);
	}

}
