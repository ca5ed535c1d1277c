/*
 * Opens a profile when the head icon on the trends screen is tapped. It shows the user's own
 * personal screen when isSelf is set, and otherwise the friend detail screen for the screen's
 * account.
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.PersonalScreen;
import com.pelmevex.app.util.ActivityLauncher;

final class FriendTrendsClickListener implements View.OnClickListener {
	final FriendTrendsActivity activity;

	FriendTrendsClickListener(FriendTrendsActivity friendTrendsActivity){
		this.activity = friendTrendsActivity;
	}

	@Override
	public final void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_headicon:
				if(this.activity.isSelf){
					ActivityLauncher.launchActivity(this.activity.context, PersonalScreen.class, null);

				}else{
					Bundle bundle = new Bundle();
					bundle.putString("account", this.activity.account);
					ActivityLauncher.launchActivity(this.activity.context, FriendDetailApp.class, bundle);
				}
				break;
		}
	}
}
