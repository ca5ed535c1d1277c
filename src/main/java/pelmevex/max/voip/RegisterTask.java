/*
 * Calls VoipProxy.registerAccount on a background thread, then posts an empty Message to the
 * proxy's handler if one is set. The Boolean result is not put in the message, so it arrives with
 * what 0.
 */
package pelmevex.max.voip;

import android.os.AsyncTask;
import android.os.Message;

/**
 * 注册异步任务
 * 
 * 
 */
final class RegisterTask extends AsyncTask {

	/**
	 * The byte in the package-visible constructor is unused and only leads here.
	 */
	private RegisterTask(VoipProxy proxy) {
		this.proxy = proxy;
	}

	RegisterTask(VoipProxy proxy, byte ignored) {
		this(proxy);
	}

	final VoipProxy proxy;

	@Override
	protected final Object doInBackground(Object[] aobj) {
		return Boolean.valueOf(VoipProxy.registerAccount());
	}

	@Override
	protected final void onPostExecute(Object obj) {
		if (proxy.handler == null) {
			return;
		}
		Message message = new Message();
		proxy.handler.sendMessage(message);
	}
}
