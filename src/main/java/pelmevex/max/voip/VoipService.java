package pelmevex.max.voip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.activity.HBInCallActivity;
import com.pelmevex.app.ui.activity.HBNewsActivity;

import org.pjsip.pjsua.pjsip_inv_state;
import org.pjsip.pjsua.pjsua;
import org.pjsip.pjsua.pjsua_call_info;
import org.pjsip.pjsua.pjsua_call_media_status;

import java.util.Timer;

import pelmevex.max.model.AppSettings;
import pelmevex.max.model2.PushMessage;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.project.im.MaxApplication;

/**
 * SIP通话服务：通过pjsua登录呼叫服务器、拨打/接听/挂断电话，通话与登录状态以广播
 * com.max.pjsvc.indication 通知界面；同时定时拉取推送通知。
 */
public class VoipService extends Service {

	/** true: 挂断时由pjsua挂断全部通话；false: 只挂断当前通话 */
	static boolean pjsuaMode;
	/** 按负的错误码取的提示文字（见 PjsuaServiceBinder.getStringAt） */
	static String[] errorMessages = { "未知错误", "呼叫服务未启动", "未登录到呼叫服务器", "呼叫失败" };
	/** 呼叫服务器号码（登录结果） */
	private static String serverNumber;
	/** 未接通的呼出在此时间后释放 */
	private static final long CALL_EXPIRY_MS = 60 * 1000L;

	/** pjsua已启动 */
	boolean enabled;
	LoginState loginState = LoginState.offline;
	Context context;
	Handler notifyHandler;
	private Handler networkHandler;
	private CallState callState = CallState.idle;
	private int callId = -1;
	private int accId = -1;
	private Timer expiryTimer;
	private final PjsipCallback callback = new PjsipCallback(this, (byte) 0);

	/**
	 * SIP状态码对应的提示
	 */
	public static String getReasonText(int sipCode) {
		switch (sipCode) {
		case 200:
			return "通话结束";
		case 402:
			return "余额不足，请充值";
		case 403:
			return "呼叫被禁止";
		case 404:
			return "对方号码不存在";
		case 408:
			return "呼叫超时";
		case 480:
			return "对方暂时无法接通";
		case 486:
			return "对方正忙";
		case 487:
			return "呼叫已取消";
		case 503:
			return "呼叫服务暂不可用";
		case 603:
			return "对方拒绝接听";
		default:
			return "呼叫失败(" + sipCode + ")";
		}
	}

	public static void setServerNumber(String number) {
		serverNumber = number;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		notifyHandler = new ServiceHandler(this);
		networkHandler = new NetworkStatusHandler(this);
		MaxApplication.getInstance().getImService().addHandler(networkHandler);
		new Thread(new ReconnectRunnable(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PjsuaServiceBinder(this, (byte) 0);
	}

	@Override
	public void onDestroy() {
		MaxApplication.getInstance().getImService().removeHandler(networkHandler);
		cancelExpiry();
		if (enabled)
			pjsua.destroy();
		enabled = false;
		super.onDestroy();
	}

	/**
	 * 启动pjsua，成功后登录呼叫服务器
	 */
	int startPjsua(String stunHost, boolean mode) {
		Log.i("ua.service", "start pjsua, stun " + stunHost + ", pjsua mode " + mode);
		if (enabled)
			return 0;
		pjsua.setCallbackObject(callback);
		int status = pjsua.create();
		if (status == 0)
			status = pjsua.init(stunHost);
		if (status == 0)
			status = pjsua.start();
		enabled = status == 0;
		if (enabled)
			notifyHandler.sendEmptyMessage(265);
		else
			pjsua.destroy();
		return status;
	}

	/**
	 * 拨打 sip:号码@呼叫服务器，返回0表示已呼出，负数为 errorMessages 的下标
	 */
	int makeCall(String num, String host) {
		if (!enabled)
			return -1;
		if (accId == -1)
			return -2;
		int[] id = new int[1];
		int status = pjsua.call_make_call(accId, pjsua.pj_str_copy("sip:" + num + "@" + host), id);
		if (status != 0)
			return -3;
		callId = id[0];
		return 0;
	}

	/**
	 * 通话中发送按键（DTMF）
	 */
	int setValue(String digits) {
		return pjsua.call_dial_dtmf(callId, pjsua.pj_str_copy(digits));
	}

	/**
	 * 接听来电
	 */
	int register() {
		if (callState != CallState.incoming)
			return -1;
		return pjsua.call_answer(callId, 200);
	}

	/**
	 * 当前通话状态（CallState的序号）
	 */
	int getFlag() {
		return callState.ordinal();
	}

	/**
	 * 释放（挂断或拒接）当前通话
	 */
	int releaseCall() {
		cancelExpiry();
		if (callId == -1)
			return 0;
		return pjsua.call_hangup(callId, 0);
	}

	/**
	 * sip库已加载，可以呼叫
	 */
	boolean isCallActive() {
		return enabled;
	}

	boolean isTalking() {
		return callState == CallState.talking;
	}

	boolean isRegistered() {
		return loginState == LoginState.online;
	}

	int getVersion() {
		return 1;
	}

	String getInfo() {
		return serverNumber;
	}

	void hangupInPjsuaMode() {
		cancelExpiry();
		pjsua.call_hangup_all();
	}

	void hangupInDefaultMode() {
		releaseCall();
	}

	/**
	 * 以当前账号登录（注册到）呼叫服务器，结果由 updateRegState 报告
	 */
	boolean loginVoipServer(boolean renew) {
		String account = AppSettings.getAccountName();
		if (!enabled || account == null || "".equals(account)) {
			loginState = LoginState.offline;
			return false;
		}
		int status;
		if (accId == -1) {
			String host = AppSettings.getHost();
			int[] id = new int[1];
			status = pjsua.acc_add("sip:" + account + "@" + host, "sip:" + host + ":" + AppSettings.getPort(),
					account, AppSettings.getPassword(), id);
			if (status == 0)
				accId = id[0];
		} else {
			status = pjsua.acc_set_registration(accId, renew ? 1 : 0);
		}
		if (status != 0)
			loginState = LoginState.offline;
		return status == 0;
	}

	void startLogin() {
		loginState = LoginState.wait_online;
		new LoginTask(this).execute(new Integer[] { 1 });
	}

	NetworkInfo getNetworkInfo() {
		return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * 网络恢复后重新登录（ServiceHandler 265 只在未登录时登录）
	 */
	void onNetworkAvailable() {
		if (enabled)
			notifyHandler.sendEmptyMessage(265);
	}

	void updateCallState(int id) {
		pjsua_call_info info = new pjsua_call_info();
		if (pjsua.call_get_info(id, info) != 0)
			return;
		pjsip_inv_state state = info.getState();
		if (state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING) {
			callId = id;
			callState = CallState.incoming;
			String number = info.getRemote_info().getPtr().replaceAll("^.*sip:([^@>]*).*$", "$1");
			sendIndication("call-event", new Intent().putExtra("event", "incoming").putExtra("callee", number));
			Intent intent = new Intent(this, HBInCallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("CALL_PHONE", number);
			intent.putExtra("CALL_FLAG", "incoming");
			startActivity(intent);
		} else if (state == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
			callId = id;
			callState = CallState.outgoing;
			sendIndication("call-event", new Intent().putExtra("event", "outgoing"));
			cancelExpiry();
			expiryTimer = new Timer();
			expiryTimer.schedule(new CallExpiryTask(this), CALL_EXPIRY_MS);
		} else if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
			callState = CallState.talking;
			cancelExpiry();
			sendIndication("call-event", new Intent().putExtra("event", "talking"));
		} else if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
			callState = CallState.idle;
			callId = -1;
			cancelExpiry();
			sendIndication("call-event",
					new Intent().putExtra("event", "idle").putExtra("code", info.getLast_status().swigValue()));
		}
	}

	/**
	 * 媒体建立后接通声音（呼出时为对方回铃音）
	 */
	void updateCallMediaState(int id) {
		pjsua_call_info info = new pjsua_call_info();
		if (pjsua.call_get_info(id, info) != 0
				|| info.getMedia_status() != pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE)
			return;
		pjsua.conf_connect(info.getConf_slot(), 0);
		pjsua.conf_connect(0, info.getConf_slot());
		sendIndication("call-event", new Intent().putExtra("event", "on_start_media"));
	}

	void updateRegState(int code) {
		loginState = code / 100 == 2 ? LoginState.online : LoginState.offline;
		sendIndication("regist-event",
				new Intent().putExtra("event", loginState == LoginState.online ? "online" : "offline"));
	}

	void displayNotifycationIconForPushMessage(PushMessage message, String type) {
		Intent intent = new Intent(this, HBMainScreen.class);
		// a push keeps its title in url and its text in text, as the messages screens read them
		showNotification(type.hashCode(), message.getUrl(), message.getText(), intent);
	}

	void displayNotifycationIconForPushMessage(PushNotice notice) {
		Intent intent = new Intent(this, HBNewsActivity.class);
		intent.putExtra("type", notice.getSender());
		intent.putExtra("notify", true);
		showNotification(notice.getSender().hashCode(), notice.getTitle(), notice.getText(), intent);
	}

	private void showNotification(int id, String title, String text, Intent intent) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this, "push").setSmallIcon(R.drawable.zx_logo)
				.setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		nm.notify(id, notification);
	}

	private void sendIndication(String type, Intent intent) {
		intent.setAction("com.max.pjsvc.indication");
		intent.setPackage(getPackageName());
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

	private void cancelExpiry() {
		if (expiryTimer != null)
			expiryTimer.cancel();
		expiryTimer = null;
	}
}
