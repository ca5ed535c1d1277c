package pelmevex.max.project.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Watches connectivity changes for the IM login (MaxApplication.getImService) and sends each
 * added Handler a Message whose arg1 is the event: 1 unknown, 2 disconnected, 3 connected,
 * 4 connecting.
 */
public class NetworkEventReceiver extends BroadcastReceiver {

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		int event;
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			event = 2;
		} else if (info == null) {
			event = 1;
		} else if (info.getState() == NetworkInfo.State.CONNECTED) {
			event = 3;
		} else if (info.getState() == NetworkInfo.State.CONNECTING) {
			event = 4;
		} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
			event = 2;
		} else {
			event = 1;
		}
		ArrayList<Handler> targets;
		synchronized (this) {
			targets = new ArrayList<Handler>(handlers);
		}
		for (Handler handler : targets) {
			Message msg = Message.obtain(handler);
			msg.arg1 = event;
			handler.sendMessage(msg);
		}
	}

	public synchronized void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}
}
