/*
 * Opens the friends-trends screen from the message list and clears its unread state. It passes the
 * current phone as "MYSORT", turns off the stored unread switch, marks the related records as read
 * and hides the unread badge.
 */
package com.pelmevex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.ui.MakeMoneyAPP;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.NetworkChecker;

import pelmevex.max.format.SmsDao;
import pelmevex.max.project.im.MaxApplication;

final class FriendsTrendsClickListener implements View.OnClickListener {
    final HBComMessageApp messageApp;

    FriendsTrendsClickListener(HBComMessageApp app) {
        messageApp = app;
    }

    public final void onClick(View v) {
        // The code continues only when checkLogin returns true and checkNetwork returns false.
        if (MaxApplication.getInstance().checkLogin((Context) messageApp.context) && !NetworkChecker.getInstance(messageApp.context).checkNetwork()) {
            // The alpha value 242 is out of 255.
            messageApp.friendsTrendsLayout.getBackground().setAlpha(242);
            Bundle b = new Bundle();
            b.putString("MYSORT", messageApp.currentPhone);
            ActivityLauncher.launchActivity(messageApp.context, ALLFriendsTrendsActivity.class, b);
            // If hasUnread was true, it is saved as false and then flipped to false here.
            if (messageApp.hasUnread) {
                HBCommonApp.saveSetting(messageApp.context, MakeMoneyAPP.friendTrendSwitchKey, false);
                messageApp.hasUnread = !messageApp.hasUnread;
            }
            SmsDao.markReadByServiceCenter("friendTrands");
            // After the block above, hasUnread is false on both paths, so the badge is always
            // hidden at this point.
            if (!messageApp.hasUnread)
                messageApp.unreadView.setVisibility(View.GONE);
        }
    }
}
