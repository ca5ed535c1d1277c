/*
 * Handler that receives network-status messages keyed by message.arg1 and calls
 * VoipService.onNetworkAvailable when the network looks usable for that code.
 */
package pelmevex.max.voip;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NetworkUtil;

final class NetworkStatusHandler extends Handler {

	NetworkStatusHandler(VoipService service) {
		this.service = service;
	}

	final VoipService service;

	@Override
	public final void handleMessage(Message message) {
		int networkID = message.arg1;
		Log.i("ua.service", (new StringBuilder(
				"on network status changed --> ")).append(networkID).toString());
		switch (networkID) {
		// Code 1 needs both NetworkUtil to report a connection and the service's NetworkInfo to be
		// in the CONNECTED detailed state.
		case 1:
			if (NetworkUtil.isNetworkConnected()) {
				NetworkInfo.DetailedState detailedstate = service
						.getNetworkInfo().getDetailedState();
				Logger.log((new StringBuilder("未知网络状态====>"))
						.append(detailedstate).append(" || ").append(
								android.net.NetworkInfo.DetailedState.CONNECTED)
						.toString());
				if (detailedstate != null
						&& detailedstate
								.equals(android.net.NetworkInfo.DetailedState.CONNECTED)) {
					service.onNetworkAvailable();
				}
			}

			break;

		// Codes 2 and 4 never call the service.
		case 2:
			NetworkUtil.isNetworkConnected();
			break;

		case 3:
			// Code 3 notifies the service without checking connectivity first.
			service.onNetworkAvailable();
			break;
		case 4:
			break;

		// Any other code, such as 0 or 5, notifies only when NetworkUtil reports a connection.
		default:
			if (NetworkUtil.isNetworkConnected())
				service.onNetworkAvailable();
			break;
		}
		super.handleMessage(message);
	}
}
