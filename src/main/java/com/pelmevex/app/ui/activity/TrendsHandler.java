/*
 * Handles results and menu actions for the all-friends trends screen on the main thread. Code 6658
 * carries a FriendListRequest2: its message, account and top friends are stored, and the friend
 * list goes to friends or extraFriends depending on loadMode. Any top friends trigger code 101,
 * which binds them. Other codes close the screen after the invite dialog, launch a game or an app
 * wall entry, or open one of several activities chosen by arg1.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.util.AppWallManager;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.wxapi.WXEntryActivity;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendListRequest2;

final class TrendsHandler extends Handler {
	final ALLFriendsTrendsActivity activity;

	TrendsHandler(ALLFriendsTrendsActivity allFriendsTrendsActivity) {
		super();
		this.activity = allFriendsTrendsActivity;
	}

	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch (msg.what) {
		case 6658:
			FriendListRequest2 flr = (FriendListRequest2)msg.obj;
			DialogHelper.dismissDialog(this.activity.loadingDialog);
			this.activity.tempName = flr.getMessage();
			if(flr.isSuccess()){
				this.activity.tempKey = flr.getAccount();
				this.activity.topFriends = flr.getAccountFriends();
				// Zero or one friend shows the no-friend dialog.
				if(flr.getFriends().size()==0||flr.getFriends().size()==1){
					this.activity.showNoFriendDialog();
				}
				// loadMode 1 replaces the main list, and any other mode puts the page into
				// extraFriends; showTrends runs in both cases.
				if(this.activity.loadMode == 1){
					this.activity.friends = flr.getFriends();
					this.activity.showTrends();
				}else{
					this.activity.extraFriends = flr.getFriends();
					this.activity.showTrends();
				}
				if(this.activity.topFriends.size()>0){
					this.activity.handler.sendEmptyMessage(101);
				}
			}else{
				// A failure shows a dialog only in mode 1; confirming it sends 257, which closes
				// the screen.
				if(this.activity.loadMode == 1){
					this.activity.inviteDialog = DialogHelper.showDialogWithSubtitle(this.activity.activityContext, this.activity.handler, "提示",  this.activity.tempName, "确定", 257);
				}
			}
			// A message containing 到底 marks the end of the data: the footer is set and
			// scrollOffset is advanced.
			if(this.activity.tempName.contains("到底")){
				this.activity.setFootView();
				this.activity.scrollOffset++;
			}
			DialogHelper.dismissDialog(this.activity.secondaryDialog);
			break;
		case 257:
			DialogHelper.dismissDialog(this.activity.inviteDialog);
			this.activity.finish();
			break;

		case 65552:
			if(msg.arg1==4){
				String versionName = String.valueOf(msg.obj);
				MaxApplication.getInstance();
				MaxApplication.launchGame(this.activity, versionName);
			}else{
				// For any arg1 other than 4, the obj text is split on the letter n and the second
				// part is parsed as the wall id, so the text needs at least one n followed by
				// digits.
				String[] wallIds = String.valueOf(msg.obj).split("n");
				AppWallManager.getInstance().showDetailById(this.activity,
						Integer.parseInt(wallIds[1]));
			}
			break;
		case 101:
			this.activity.bindTopFriend();
			break;
		case 65568:
			switch(msg.arg1){
				case 1:
					ActivityLauncher.launchActivity(this.activity.activityContext, SignInEveryDayNowActivity.class, null);
					break;
				case 910:
					ActivityLauncher.launchActivity(this.activity.activityContext, ShowNumberActivity.class, null);
					break;
				case 919:
					ActivityLauncher.launchActivity(this.activity.activityContext, OperationReserveActivity.class, null);
					break;
				case 5:
					ActivityLauncher.launchActivity(this.activity.activityContext, TurnTableApp.class, null);
					break;
				case 7:
					ActivityLauncher.launchActivity(this.activity.activityContext, WXEntryActivity.class, null);
					break;
			}
			break;
		}
	}
}
