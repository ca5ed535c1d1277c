/*
 * Routes taps on the make-money screen's entries to the screen that serves each one. A tap acts
 * only when the login check passes and NetworkChecker.checkNetwork() returns false. Otherwise, or
 * for a view ID not listed in the switch, the tap does nothing. Most entries start an activity
 * through ActivityLauncher with no extras. The more-apps entry opens the AppWallManager wall
 * instead, and the more-games entry opens the game center.
 */
package com.pelmevex.app.ui;

import android.content.Context;
import android.view.View;

import com.norvarel.jifenqiang.AppWallManager;
import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.ActionMessagesActivity;
import com.pelmevex.app.ui.activity.SignInEveryDayNowActivity;
import com.pelmevex.app.ui.activity.TurnTableApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.NetworkChecker;
import com.pelmevex.app.wxapi.WXEntryActivity;

import pelmevex.max.project.im.MaxApplication;

final class MakeMoneyClickListener implements View.OnClickListener
{
    /**
     * The screen that hosts the tapped views; it is the Context for the login check and the launch
     * origin for every case.
     */
    final MakeMoneyAPP activity;
    
    MakeMoneyClickListener(MakeMoneyAPP activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View v)
    {
        // Both guards must pass before the view ID is read, so a tap that fails either check
        // reaches none of the cases below.
        if (MaxApplication.getInstance().checkLogin((Context) activity))
        {
            if (NetworkChecker.getInstance(activity).checkNetwork() == false)
            {
                switch (v.getId())
                {
                case R.id.signin_ly:
                    ActivityLauncher.launchActivity(this.activity, SignInEveryDayNowActivity.class, null);
                    return;
                case R.id.invite_ly:
                    ActivityLauncher.launchActivity(this.activity, WXEntryActivity.class, null);
                    return;
                case R.id.award_ly:
                    ActivityLauncher.launchActivity(this.activity, TurnTableApp.class, null);
                    return;
                case R.id.btn_right_with_backage:
                    ActivityLauncher.launchActivity(this.activity, ActionMessagesActivity.class, null);
                    return;
                case R.id.btn_moreapp:
                    AppWallManager.openWall(this.activity);
                    return;
                case R.id.btn_moregame:
                    // The value returned by getInstance() is discarded. openGameCenter is called
                    // statically on the next line.
                    MaxApplication.getInstance();
                    MaxApplication.openGameCenter(this.activity);
                    return;
                }
            }
        }
    }
}
