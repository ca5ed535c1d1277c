/*
 * Handles results for the friend detail screen on the main thread. Code 6659 carries a
 * FriendInfoRequest: on success the friend is stored and the info and call records are shown;
 * otherwise the message is shown and the screen closes. Code 4 deletes the shown call records.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendInfoRequest;

final class FriendDetailHandler extends Handler {
	final FriendDetailApp activity;

	FriendDetailHandler(FriendDetailApp friendDetailApp) {
		super();
		this.activity = friendDetailApp;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 6659:{
				DialogHelper.dismissDialog(this.activity.progressDialog2);
				FriendInfoRequest friendInfoRequest = (FriendInfoRequest) msg.obj;
				if (friendInfoRequest.isSuccess()) {
					this.activity.friendInfo = friendInfoRequest.getFriend();
					FriendDetailApp.showFriendInfo(this.activity);
					FriendDetailApp.showCallRecords(this.activity);
				} else {
					// The error dialog is skipped while the screen is already finishing.
					if (!this.activity.isFinishing()) {
						new MessageDialog(this.activity.activityContext, friendInfoRequest.getMessage());
						this.activity.finish();
					}
				}
			}
			break;
			case 4:
				if (null != this.activity.records && this.activity.records.size() > 0) {
					this.activity.recordLayout.removeAllViews();
					// Records are deleted by the location of the first record, so all shown
					// records are taken to share it. A local zx_update_record_action broadcast
					// then announces the change, and the delete button is hidden.
					RecordDao.deleteByPhone(this.activity.activityContext, ((CallRecord) this.activity.records.get(0)).getLocation());
					this.activity.records.clear();
					Intent updateIntent = new Intent("zx_update_record_action");
					LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(updateIntent);
					this.activity.findViewById(R.id.del_record).setVisibility(View.GONE);
				}
				break;
		}
	}
}
