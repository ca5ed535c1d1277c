package com.meltezo.game.ui.common;

import com.meltezo.game.util.ActivityHelper;

public final class InstallChecker {

	/** Whether the package is installed; uses the context ActivityHelper.init remembered. */
	public static boolean isInstalled(String packageName) {
		if (packageName == null || packageName.length() == 0 || ActivityHelper.appContext == null) {
			return false;
		}
		return ActivityHelper.isAppInstalled(packageName, ActivityHelper.appContext);
	}
}
