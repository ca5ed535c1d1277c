package com.pelmevex.app;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host set-up: an ActivityGroup's current screen is the one its LocalActivityManager resumed, as on a device. */
@Implements(ActivityGroup.class)
public class ShadowHostActivityGroup extends ShadowActivityGroup {
	@RealObject
	private ActivityGroup realGroup;

	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		return realGroup.getLocalActivityManager().getCurrentActivity();
	}
}
