/*
 * Static helpers for a blocking progress dialog, reading a stream into one string, turning a
 * "key=value" list into JSON, and showing a one-button alert.
 */
package com.pelmevex.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.fill.ActivityCancelListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class UiUtils {

	public static ProgressDialog createProgressDialog(Context context,
			CharSequence message) {
		ProgressDialog ret = new ProgressDialog(context);
		ret.setTitle(null);
		ret.setMessage(message);
		ret.setIndeterminate(false);
		// Back cannot dismiss it, and the context must be an Activity for the cancel listener
		// cast.
		ret.setCancelable(false);
		ret.setOnCancelListener(new ActivityCancelListener(
				(Activity) context));
		ret.show();
		return ret;
	}

	public static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		try {
			String line = null;
			// readLine drops line terminators, so lines are joined with no separator: "a\nb"
			// becomes "ab".
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, and whatever was read so far is
				// returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public static JSONObject parseQueryToJson(String str, String split) {
		JSONObject jsonObj = new JSONObject();
		try {
			// split is a regular expression, so a separator such as "|" must be escaped.
			String[] urlTemp = str.split(split);
			for (int i = 0; i < urlTemp.length; i++) {
				// The value is everything after the first "=", e.g. "a=1&b=x=y" with "&" gives
				// a:"1", b:"x=y"; a part without "=" throws, and the pairs parsed so far are
				// returned.
				String[] arrTemp = urlTemp[i].split("=");
				jsonObj.put(arrTemp[0],
						urlTemp[i].substring(arrTemp[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static void showAlertDialog(Activity activity, String title,
			String message, int iconId) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(iconId);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// A null listener means the button just closes the dialog.
		dialog.setPositiveButton(R.string.Ensure, null);
		dialog.show();
	}

}
