package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelmevex.app.ui.HBMainScreen;

import pelmevex.max.project.im.MaxApplication;

/**
 * Click handler that finishes the news screen. If the screen came from a notification and neither
 * the main activity nor its sms tab is running, it first starts HBMainScreen.
 */
final class NewsClickListener implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	NewsClickListener(HBNewsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		if (activity.notify
				&& (MaxApplication.getInstance().getMainActivity() == null || MaxApplication
						.getInstance().getMainActivity()
						.getLocalActivityManager().getActivity("sms") == null)) {
			// Clearing notify keeps a repeated click from starting the main screen again.
			activity.notify = false;
			activity.startActivity(new Intent(activity,
					HBMainScreen.class));
		}
		activity.finish();
	}

	final HBNewsActivity activity;
}
