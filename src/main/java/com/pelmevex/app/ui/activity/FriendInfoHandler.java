/*
 * Receives the add-friend result as code 5008, closes the progress dialog and shows the request's
 * message.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendAddRequest;

final class FriendInfoHandler extends Handler {
	final FriendInfoActivity activity;

	FriendInfoHandler(FriendInfoActivity friendInfoActivity){
		super();
		this.activity = friendInfoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5008:
			this.activity.progressDialog.dismiss();
			FriendAddRequest request = (FriendAddRequest)msg.obj;
			if(request.isSuccess()){
				// On success the friend list is reloaded and marked changed, and result 100 is set
				// before finishing. The message dialog is shown in both outcomes.
				MaxApplication.getInstance().reloadFriends();
				MaxApplication.getInstance().friendsChanged = true;
				this.activity.setResult(100);
				this.activity.finish();
			}
			new MessageDialog(this.activity, request.getMessage());
			break;
		}
	}
}
