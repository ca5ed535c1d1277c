package com.pelmevex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pelmevex.max.model.AppSettings;

public final class ActivityLauncher {

	/** Starts the screen cls with the extras (may be null). */
	public static void launchActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The "ap" value of a server request: account,password. */
	public static String getAppKey() {
		return AppSettings.getAccountName() + "," + AppSettings.getPassword();
	}
}
