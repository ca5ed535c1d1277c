/*
 * Handles the level screen's buttons. Back finishes the activity, and the recharge entry opens
 * HBFillListApp with CHARGE_SELF set to true; other ids are ignored.
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;

final class MyLevelClickListener implements View.OnClickListener
{
	final MyLevelActivity activity;

	MyLevelClickListener(MyLevelActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_bar_left_layout:
				activity.finish();
				break;
			case R.id.recharge_layout:
				Bundle bundle = new Bundle();
				bundle.putBoolean("CHARGE_SELF", true);
				ActivityLauncher.launchActivity(activity, HBFillListApp.class, bundle);
				break;
		}
	}
}
