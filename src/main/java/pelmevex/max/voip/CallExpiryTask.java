/*
 * Timer task that, when it runs, releases the call through VoipService if the service is not yet
 * talking, so an unanswered call is dropped and an established one is left alone.
 */
package pelmevex.max.voip;

import android.util.Log;

import java.util.TimerTask;

/**
 * 通话超时检查任务，未接通时释放通话
 * 
 * 
 */
final class CallExpiryTask extends TimerTask {

	CallExpiryTask(VoipService service) {
		this.service = service;
	}

	final VoipService service;

	@Override
	public final void run() {
		if (!service.isTalking()) {
			service.releaseCall();
			Log.v("ua.service", "call  expired, release the call...");
		}
	}
}
