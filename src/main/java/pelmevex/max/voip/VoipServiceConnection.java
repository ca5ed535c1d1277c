/*
 * Publishes the bound PjService in the static VoipProxy.service and sends what 4353 to the owning
 * proxy's handler. On disconnection it clears both that field and the bound flag.
 */
package pelmevex.max.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import pelmevex.max.pjsvc.PjServiceStub;

/**
 * VoipService服务绑定
 * 
 * 
 */
final class VoipServiceConnection implements ServiceConnection {

	VoipServiceConnection(VoipProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Proxy
	 */
	final VoipProxy proxy;

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder ibinder) {
		// Every VoipProxy reads this static field, so all instances see the new binder, not only
		// the owner.
		VoipProxy.service = PjServiceStub.asInterface(ibinder);
		if (proxy.handler != null) {
			Message message = new Message();
			message.what = 4353;
			proxy.handler.sendMessage(message);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// Until a new connection arrives, the queries return false and hangupCall does nothing.
		VoipProxy.service = null;
		// The next proxy binds again.
		VoipProxy.bound = false;
	}
}
