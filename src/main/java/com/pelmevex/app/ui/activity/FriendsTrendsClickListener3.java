/*
 * Opens FriendTrendsActivity from ALLFriendsTrendsActivity with a bundle built from that
 * activity's state. The bundle carries tempKey as the account, mySort as the sort value, and the
 * first top friend's website under the "EXPRIENCE" key.
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.model.ProfileInfo;
import com.pelmevex.app.util.ActivityLauncher;

final class FriendsTrendsClickListener3 implements View.OnClickListener
{
	final ALLFriendsTrendsActivity activity;

	FriendsTrendsClickListener3(ALLFriendsTrendsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("ACCOUNT", activity.tempKey);
		bundle.putBoolean("boo", true);
		// Precondition: topFriends holds at least one entry, otherwise get(0) throws.
		bundle.putString("EXPRIENCE",
				((ProfileInfo) activity.topFriends.get(0)).getWebsite());
		bundle.putString("SORTVALUE", activity.mySort);
		ActivityLauncher.launchActivity(activity, FriendTrendsActivity.class, bundle);
	}
}
