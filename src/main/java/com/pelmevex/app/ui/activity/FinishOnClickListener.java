/*
 * Back-button handler for the friends-trends screen. When that screen was opened from a
 * notification and no main screen with an "sms" tab is running, it starts HBMainScreen first and
 * then finishes.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.ui.HBMainScreen;

import pelmevex.max.project.im.MaxApplication;

final class FinishOnClickListener implements View.OnClickListener {
    final ALLFriendsTrendsActivity activity;

    FinishOnClickListener(ALLFriendsTrendsActivity act) {
        activity = act;
    }

    public final void onClick(View v) {
        // The main-activity check comes before the getLocalActivityManager call, so a null main
        // activity never reaches that call.
        if (activity.fromNotify && (MaxApplication.getInstance().getMainActivity() == null || MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms") == null)) {
            // The flag is cleared so that later clicks finish the screen without starting another
            // main screen.
            activity.fromNotify = false;
            final Intent intent = new Intent(activity, HBMainScreen.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
