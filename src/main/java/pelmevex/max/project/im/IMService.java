package pelmevex.max.project.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import pelmevex.max.project.im.service.XmppConnectionAdapter;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;

/**
 * The IM service (action "pelmevex.max.imservice.action"), in the app's own process. Once
 * created it holds the XMPP session in the static sessionService and broadcasts
 * "android.intent.action.PALY_IM_LOGIN", on which the main screen logs the session in.
 */
public class IMService extends Service {

	public static ImServiceHolder sessionService;

	@Override
	public void onCreate() {
		super.onCreate();
		sessionService = new XmppConnectionAdapter(this);
		sendBroadcast(new Intent("android.intent.action.PALY_IM_LOGIN"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sessionService.asBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final ImServiceHolder session = sessionService;
		sessionService = null;
		// Closing the socket is network work, kept off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				((XmppConnectionAdapter) session).disconnect();
			}
		}).start();
	}
}
