/*
 * Places a call on a background thread: the first string argument is the number, which goes with
 * AppSettings.getHost() to VoipProxy.makeCall. When the call finishes it sends an empty Message to
 * the proxy's handler if one is set; the Boolean result is not put in it.
 */
package pelmevex.max.voip;

import android.os.AsyncTask;
import android.os.Message;

import pelmevex.max.model.AppSettings;

/**
 * 拨打电话异步任务
 */
final class CallTask extends AsyncTask {

	private CallTask(VoipProxy proxy) {
		this.proxy = proxy;
	}

	CallTask(VoipProxy proxy, byte ignored) {
		this(proxy);
	}

	final VoipProxy proxy;

	@Override
	protected final Object doInBackground(Object[] aobj) {
		// The caller must pass at least one String; execute(new String[] { callNum }) in
		// VoipProxy.call does.
		String s = ((String[]) aobj)[0];
		return Boolean.valueOf(VoipProxy.makeCall(
				s, AppSettings.getHost()));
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
