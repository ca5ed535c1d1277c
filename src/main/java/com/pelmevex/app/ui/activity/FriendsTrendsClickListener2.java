/*
 * Click handler on the friends trends screen that opens SignatureActivity through
 * ActivityLauncher. It starts from the activity's activityContext and passes no extras bundle.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmevex.app.util.ActivityLauncher;

final class FriendsTrendsClickListener2 implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	FriendsTrendsClickListener2(ALLFriendsTrendsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		ActivityLauncher.launchActivity(activity.activityContext,
				SignatureActivity.class, null);
	}

	final ALLFriendsTrendsActivity activity;
}
