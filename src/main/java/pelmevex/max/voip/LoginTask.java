/*
 * Runs VoipService.loginVoipServer on a background thread and logs its Boolean result on the UI
 * thread.
 */
package pelmevex.max.voip;

import android.os.AsyncTask;
import android.util.Log;

final class LoginTask extends AsyncTask {

	LoginTask(VoipService service) {
		this.service = service;
	}

	final VoipService service;

	@Override
	protected final Object doInBackground(Object[] aobj) {
		// The first Integer is the flag: any non-zero value passes true, 0 passes false, and an
		// empty argument array throws.
		Integer ainteger[] = (Integer[]) aobj;
		return Boolean.valueOf(service.loginVoipServer(ainteger[0]
				.intValue() != 0));
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Log.i("ua.service", (new StringBuilder(
				"async login voip server with result -- ")).append((Boolean) obj)
				.toString());
	}
}
