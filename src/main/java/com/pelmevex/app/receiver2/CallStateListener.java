package com.pelmevex.app.receiver2;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelmevex.app.util.Logger;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipProxy;

/**
 * 监听手机（GSM）通话状态：网络电话期间手机来电或摘机时挂断网络电话。
 */
public final class CallStateListener extends PhoneStateListener {

	private static CallStateListener instance;
	private boolean listening;

	public static synchronized CallStateListener getInstance() {
		if (instance == null)
			instance = new CallStateListener();
		return instance;
	}

	public final void startListening() {
		if (listening)
			return;
		try {
			((TelephonyManager) MaxApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
					PhoneStateListener.LISTEN_CALL_STATE);
			listening = true;
		} catch (SecurityException e) {
			Logger.log("call state not readable: " + e.getMessage());
		}
	}

	@Override
	public void onCallStateChanged(int state, String number) {
		if (state != TelephonyManager.CALL_STATE_IDLE)
			VoipProxy.hangupCall();
	}
}
