package pelmevex.max.voip;

import com.pelmevex.app.util.NetworkUtil;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.NotifyRequest;

/**
 * 有网络时每15分钟请求一次推送通知
 */
public final class ReconnectRunnable implements Runnable {

	public ReconnectRunnable(VoipService service) {
		this.service = service;
	}

	final VoipService service;

	@Override
	public final void run() {

		while (true)
			try {
				// Each request runs on its own thread, so the wait below does not depend on how
				// long the request takes.
				if (NetworkUtil.getNetworkType(service.context) != 0) {
					(new Thread(new NotifyRequest(service.notifyHandler, MaxApplication
							.getTimeStamp()))).start();
				}
				// 9000 * 100 = 900,000 ms, which is 15 minutes between requests (or between
				// network checks while there is no network).
				Thread.sleep(9000 * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
