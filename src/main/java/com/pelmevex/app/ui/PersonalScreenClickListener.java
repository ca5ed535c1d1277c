/*
 * Handles taps on the personal screen's entries once the login check passes and
 * NetworkChecker.checkNetwork() returns false. The account, present, experience and level entries
 * need the user info to be loaded first. Until then a tap calls loadUserInfo() instead, so the
 * user must tap again after the load. The other entries open the avatar dialog, the nickname
 * editor, the make-money screen, the reservation screen or the settings screen. The account screen
 * gets a snapshot of the PersonalScreen fields as they are at tap time.
 */
package com.pelmevex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.AccountApp;
import com.pelmevex.app.ui.activity.HBEditNameApp;
import com.pelmevex.app.ui.activity.MyAccountActivity;
import com.pelmevex.app.ui.activity.OperationReserveActivity;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.NetworkChecker;

import pelmevex.max.project.im.MaxApplication;

final class PersonalScreenClickListener implements View.OnClickListener
{
    
    final PersonalScreen screen;
    
    PersonalScreenClickListener(PersonalScreen personalScreen)
    {
        screen = personalScreen;
    }
    
    /**
     * Copies the screen's current account fields into extras and starts MyAccountActivity.
     * isTarlent is true only when level is above 0, so a level of 0 or below sends false.
     */
    private void openMyAccount()
    {
        Intent intent = new Intent(screen.context, MyAccountActivity.class);
        intent.putExtra("remainMoney", screen.leaveMoney);
        intent.putExtra("remainTime", screen.remainingMinutes);
        intent.putExtra("totaLearn", screen.remark);
        intent.putExtra("isTarlent", screen.level > 0);
        intent.putExtra("earn", screen.title);
        intent.putExtra("usedTime", screen.usedTime);
        intent.putExtra("experience", screen.experience);
        intent.putExtra("isMonthlyPayment", screen.hasMeal);
        intent.putExtra("showDays", screen.mealText);
        intent.putExtra("rank", screen.rank);
        screen.startActivity(intent);
    }
    
    public final void onClick(View v)
    {
        if (MaxApplication.getInstance().checkLogin((Context) screen.context))
        {
            if (NetworkChecker.getInstance(screen.context).checkNetwork() == false)
            {
                Bundle bundle;
                Intent intent;
                // Both start null and are set only by the cases that build an extras bundle or an
                // intent.
                bundle = null;
                intent = null;
                switch (v.getId())
                {
                case R.id.leave_layout:
                	// leave_layout and present_layout both open the same account snapshot.
                	if(screen.infoLoaded) openMyAccount();
                	else  screen.loadUserInfo();
                	return;
                case R.id.present_layout:
                	if(screen.infoLoaded) openMyAccount();
                	else  screen.loadUserInfo();
                	return;
                case R.id.experience_layout:
                	if(screen.infoLoaded) screen.openExperienceScreen();
                	else screen.loadUserInfo();
                	return;
                case R.id.account_layout:
                	if(screen.infoLoaded) screen.openLevelScreen();
                	else screen.loadUserInfo();
                	return ;
                case R.id.image_head:
                	// Asks the screen's onCreateDialog for dialog ID 1 and shows the returned
                	// dialog directly.
                	screen.onCreateDialog(1).show();
                	return;
                case R.id.text_nickname:
                	bundle = new Bundle();
                	bundle.putString("title", "\u4FEE\u6539\u6635\u79F0");
                	intent = new Intent(screen.context, HBEditNameApp.class);
                	intent.putExtras(bundle);
                	screen.startActivity(intent);
                	return;
                case R.id.play_earn:
                	// Clears the bottom bar's pushApps marker and the screen's newInfoImage before
                	// launching MakeMoneyAPP, so both are hidden once the user enters that screen.
                	// Each one is changed only if it is currently visible.
                	if (((MaxApplication) screen.getApplication()).getMainActivity().bottomBar.pushApps.getVisibility() == View.VISIBLE) {
    					((MaxApplication) screen.getApplication()).getMainActivity().bottomBar.pushApps.setVisibility(View.GONE);
    				}
                	if(screen.newInfoImage.getVisibility() == View.VISIBLE)
                	{
                		screen.newInfoImage.setVisibility(View.GONE);
                	}
                	ActivityLauncher.launchActivity(this.screen.context, MakeMoneyAPP.class, new Bundle());
                	return;
                case R.id.free_call:
                	bundle = new Bundle();
                	bundle.putString("title", "\u5305\u6708\u4efb\u610f\u6253");
                	// BUSINID is sent as the string "19" in the extras for
                	// OperationReserveActivity.
                	bundle.putString("BUSINID", "19");
                	 ActivityLauncher.launchActivity(this.screen.context, OperationReserveActivity.class, bundle);
                	return ;
                case R.id.set_layout:
                	bundle = new Bundle();
                	bundle.putString("title", "\u8BBE\u7F6E");
                	intent = new Intent(screen.context, AccountApp.class);
                	intent.putExtras(bundle);
                	// Unlike the other entries, settings is started for a result, with request
                	// code 263, so the screen is called back when it finishes.
                	screen.startActivityForResult(intent, 263);
                	return;
                }
            }
        }
    }
}
