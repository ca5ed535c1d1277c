/*
 * Reacts to two broadcasts: on the action "BeemConnectionClosed" it shows the "message" extra as a
 * long toast and finishes the receiving context when that context is an Activity; a connectivity
 * change only reads the no-connectivity extra.
 */
package pelmevex.max.project.im.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

/**
 * Shows the reason when the connection is closed and finishes the activity
 * it was received in.
 */
public class BeemBroadcastReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("BeemConnectionClosed")) {
			CharSequence reason = intent.getCharSequenceExtra("message");
			Toast.makeText(context, reason, Toast.LENGTH_LONG).show();

			// finish applies only when the receiver was registered with an Activity context; with
			// any other context the toast still shows.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}

		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		}
	}
}
