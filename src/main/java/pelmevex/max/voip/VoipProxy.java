/*
 * Client side of VoipService. The constructor starts the service and binds to it once per process,
 * and every call goes through the static PjService field that VoipServiceConnection sets. The
 * static queries return false, and the control methods do nothing, while that field is null.
 * register, unregister and call run as AsyncTasks and then post an empty message to the handler
 * passed to the constructor. A message with what 4353 tells that handler the service is available,
 * sent either here when already bound or from onServiceConnected.
 */
package pelmevex.max.voip;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.pelmevex.app.util.NumberFormatter;

import pelmevex.max.model.AppSettings;
import pelmevex.max.pjsvc.PjService;
import pelmevex.max.project.im.MaxApplication;

public final class VoipProxy {

	/**
	 * Shared by all instances: null until onServiceConnected runs, and null again after
	 * onServiceDisconnected.
	 */
	static PjService service;
	private ServiceConnection connection;
	Handler handler;
	/**
	 * Set when bindService succeeds and blocks later instances from binding again, so only the
	 * first instance's connection gets callbacks and only its handler hears about reconnects.
	 */
	static boolean bound;

	public VoipProxy(Handler handler) {
		connection = new VoipServiceConnection(this);
		/**
		 * 启动VoipService，并绑定服务
		 */
		Intent intent = new Intent(MaxApplication.getInstance(), VoipService.class);
		// Starting the service as well as binding keeps it running independently of this binding.
		MaxApplication.getInstance().startService(intent);
		Log.i("VoipProxy", "---------> now create VoipProxy");
		this.handler = handler;
		// If bindService returns false, bound stays false and the next instance tries again.
		if (!bound) {
			bound = MaxApplication.getInstance().bindService(
					new Intent("pelmevex.max.pjsvc.action").setClass(MaxApplication.getInstance(), VoipService.class), connection,
					Context.BIND_AUTO_CREATE);

		} else if (handler != null) {
			// Already bound, so no connection callback will arrive for this instance; 4353 is sent
			// directly instead.
			Message message = new Message();
			message.what = 4353;
			handler.sendMessage(message);
		}
	}

	/**
	 * sip库是否已启动
	 */
	public static boolean isStarted() {
		boolean flag = false;
		try {
			if (service != null)
				flag = service.isEnabled();
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
		return flag;
	}

	/**
	 * 启动sip库（STUN服务器取自登录结果），启动后服务自行登录呼叫服务器
	 */
	public static void start() {
		try {
			// PjsuaServiceBinder.setIntValue ignores the int, so the 0 has no effect.
			if (service != null)
				service.setIntValue(AppSettings.getStunHost(), 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册sip通话服务
	 */
	public final void register() {
		(new RegisterTask(this, (byte) 0)).execute(new String[] {});
	}

	/**
	 * 注册
	 */
	protected static boolean registerAccount() {
		boolean flag = false;
		try {
			// getIntAt runs VoipService.register, and 0 means success. There is no null check
			// here: with no service, the NullPointerException is caught by the second clause and
			// false is returned.
			if (service.getIntAt(0) == 0) {
				flag = true;
			}
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 解除注册
	 */
	public final void unregister() {
		(new UnregisterTask(this, (byte) 0)).execute(new String[] {});
	}

	/**
	 * 解除注册
	 */
	static boolean unregisterAccount() {
		boolean flag = false;
		try {
			// getCountAt runs VoipService.releaseCall, and 0 means success; with no service, false
			// is returned through the catch as in registerAccount.
			if (service.getCountAt(0) == 0) {
				flag = true;
			}
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 终止电话
	 */
	public static void hangupCall() {
		try {
			// reset hangs up through the path chosen by VoipService.pjsuaMode.
			if (service != null)
				service.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否处于注册状态sip
	 * 
	 */
	public static boolean isRegistered() {
		boolean flag = false;
		try {
			// isRunning reports VoipService.isRegistered.
			if (service != null)
				flag = service.isRunning();
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
		return flag;
	}

	public final void call(String callNum) {
		(new CallTask(this, (byte) 0)).execute(new String[] { callNum });
	}

	/**
	 * 拨打电话，号码不足10位且不以0开头时补0
	 */
	static boolean makeCall(String s, String s2) {
		boolean flag = false;

		try {

			// The binder's isReady is VoipService.isTalking, so a call already being talked on is
			// released before dialing.
			if (service.isReady())
				service.getCountAt(0);
			PjService pjservice = service;
			// The number is trimmed before formatting, so surrounding spaces never reach the
			// length check below.
			String s1 = NumberFormatter.format(s.trim());
			// The number is prefixed with 0 when it is shorter than 10 characters and does not
			// start with 0, e.g. 8123456 becomes 08123456.
			if (s1.length() < 10 && !s1.startsWith("0"))
				s1 = (new StringBuilder("0")).append(s1).toString();
			Log.d("~~~~~~~~~~~~~~~~~~~~", (new StringBuilder(" phoneNum="))
					.append(s1).toString());
			// setStringValue runs VoipService.makeCall with the formatted number and the host, and
			// 0 means the call was placed.
			int i = pjservice.setStringValue(s1, s2);
			flag = false;
			if (i == 0)
				flag = true;

		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 是否在通话中
	 */
	public static boolean isReady() {
		boolean flag = false;
		try {
			// isActive reports VoipService.isCallActive, a different state from the talking check
			// used in makeCall.
			if (service != null)
				flag = service.isActive();
		} catch (RemoteException remoteexception) {
			remoteexception.printStackTrace();
		}
		return flag;
	}
}
