package com.pelmevex.app;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host set-up: Robolectric's package manager does not answer the SDK-sandbox package name that the
 * activity thread asks for when an ActivityGroup's LocalActivityManager starts a child screen.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSandboxPackageManager extends ShadowApplicationPackageManager {
	@Implementation
	protected String getSdkSandboxPackageName() {
		return "com.android.sdksandbox";
	}
}
