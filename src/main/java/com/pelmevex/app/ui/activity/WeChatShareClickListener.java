/*
 * Closes the friends trends screen, then launches WXEntryActivity through activity.activityContext
 * with no extras; the launch goes through activityContext rather than the activity itself.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.wxapi.WXEntryActivity;

final class WeChatShareClickListener implements View.OnClickListener{

	final ALLFriendsTrendsActivity activity;

	WeChatShareClickListener(ALLFriendsTrendsActivity activity){
		this.activity	= activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		ActivityLauncher.launchActivity(activity.activityContext, WXEntryActivity.class, null);
	}
}
