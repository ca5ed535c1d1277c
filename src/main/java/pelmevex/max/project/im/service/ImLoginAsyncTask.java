package pelmevex.max.project.im.service;

import android.os.AsyncTask;
import android.os.RemoteException;

import pelmevex.max.project.im.service.ipc.ImServiceHolder;

/**
 * Logs the IM session given to execute() in: connects, publishes progress 1 (checking account
 * and password), logs in, publishes progress 2 (logged in). The result is true on success.
 * The types are Object, as the screens start the task through a raw AsyncTask and override
 * onProgressUpdate(Object...); the progress array itself is an Integer[].
 */
public class ImLoginAsyncTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		ImServiceHolder session = (ImServiceHolder) params[0];
		try {
			if (!session.connect()) {
				return false;
			}
			publishProgress((Object[]) new Integer[] {1});
			if (!session.login()) {
				return false;
			}
			publishProgress((Object[]) new Integer[] {2});
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}
}
