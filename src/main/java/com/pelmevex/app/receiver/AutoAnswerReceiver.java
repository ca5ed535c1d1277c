package com.pelmevex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.pelmevex.app.util.Logger;

/**
 * 回拨时自动接听：answering 为真（服务器正在回拨本机）时，手机来电一响铃即接起。
 */
public class AutoAnswerReceiver extends BroadcastReceiver {

	public static boolean answering;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (answering && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
				&& TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			try {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			} catch (SecurityException e) {
				Logger.log("auto answer not permitted: " + e.getMessage());
			}
		}
	}
}
