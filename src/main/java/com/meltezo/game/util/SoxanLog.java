package com.meltezo.game.util;

import android.util.Log;

public final class SoxanLog {

	/** Logs an exception under the simple name of the class it happened in. */
	public static void logError(Class cls, Exception e) {
		Log.e("soxan", cls != null ? cls.getSimpleName() : "soxan", e);
	}
}
