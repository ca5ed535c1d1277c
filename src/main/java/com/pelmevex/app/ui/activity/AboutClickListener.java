/*
 * Routes taps on the about screen to their actions: closing the screen, opening the terms page or
 * help, starting a version check, opening feedback, and a hidden logo gesture. The listener keeps
 * no state of its own. The logo gesture counts and times taps in the owning HBAboutActivity's
 * pendingCount, startTime and endTime fields, so those values must persist between clicks.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.ActivityLauncher;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AboutInfoRequest;

final class AboutClickListener implements View.OnClickListener {
    final HBAboutActivity activity;

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_bar_left_layout:
                activity.finish();
                break;
            case R.id.use_info:
                // The terms page URL is AppConfig's primary URL plus a fixed path. The title and
                // url go as extras for HBInnerWebView to read.
                Intent localIntent = new Intent(activity.context, HBInnerWebView.class);
                localIntent.putExtra("title", "使用条约和隐私政策");
                localIntent.putExtra(
                        "url",
                        AppConfig.getPrimaryUrl() + "/wap/bid11/xy.jsp");
                activity.startActivity(localIntent);
                break;
            case R.id.soft_id:
                HBAboutActivity.checkNewVersion(activity);
                break;
            case R.id.help_id:
                AboutInfoRequest localAboutInfoRequest = MaxApplication.getInstance()
                        .getAboutInfo();
                // Help uses the server-supplied help URL only when about info has been loaded and
                // its help URL is non-empty. Otherwise it opens the local HBHelpActivity with the
                // same title.
                if ((localAboutInfoRequest != null)
                        && (localAboutInfoRequest.getHelpUrl() != null)
                        && (localAboutInfoRequest.getHelpUrl().length() > 0)) {
                    Intent localIntent3 = new Intent();
                    localIntent3.putExtra("title", activity.getResources()
                            .getString(R.string.sys_help));
                    localIntent3.putExtra("url", localAboutInfoRequest.getHelpUrl());
                    localIntent3.setClass(activity.context, HBInnerWebView.class);
                    activity.startActivity(localIntent3);
                } else {
                    Bundle localBundle = new Bundle();
                    localBundle
                            .putString("title",
                                    activity.getResources().getString(R.string.sys_help));
                    Intent localIntent2 = new Intent(activity,
                            HBHelpActivity.class);
                    localIntent2.putExtras(localBundle);
                    activity.startActivity(localIntent2);
                }
                break;
            case R.id.help_feedback:
                ActivityLauncher.launchActivity(activity, HBFeedBackActivity.class, null);
                break;
            case R.id.about_logo:
                // The counter cycles 1, 2, 0. The first tap stamps startTime, and the second
                // stamps endTime and refreshes agent info if the taps were under 1000 ms apart. A
                // third tap wraps the counter from 3 to 0 without acting. For example, taps at 0
                // ms and 600 ms trigger the refresh, but taps at 0 ms and 1400 ms do not.
                activity.pendingCount += 1;
                if (activity.pendingCount > 2)
                    activity.pendingCount = 0;
                if (activity.pendingCount != 1) {
                    if (activity.pendingCount != 2)
                        break;
                    activity.endTime = System.currentTimeMillis();
                    if (activity.endTime - activity.startTime < 1000L)
                        activity.refreshAgentInfo();
                } else {
                    activity.startTime = System.currentTimeMillis();
                }
                break;
        }
    }

    AboutClickListener(HBAboutActivity paramHBAboutActivity) {
        activity = paramHBAboutActivity;
    }
}
