package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.InviteFriendRequest;
import pelmevex.max.webinterface.InviteSender;

final class InviteHandler extends Handler {
	@SuppressWarnings("synthetic-access")
	InviteHandler(InviteMsgActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
			switch (msg.what) {
			// On success it starts the sender thread, then opens the SMS app addressed to the
			// selected recipients with content plus URL as the body, and finishes. Otherwise the
			// request message is shown as a notice.
			case 4704:
				activity.sending = true;
				DialogHelper.dismissDialog(activity.waitDialog);
				InviteFriendRequest request = (InviteFriendRequest) msg.obj;
				if (request.isSuccess()) {
					String recip = activity.joinValues(activity.selectedMap);
					InviteSender sender = new InviteSender(
							activity.selectedNames);
					new Thread(sender).start();
					Uri uri = Uri.parse("smsto:" + recip);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", request.shareContent + request.shareUrl);
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.loadingDialog = DialogHelper.showNotice(
							activity.context, request.getErrorMessage());
					activity.loadingDialog
							.setOnDismissListener(new InviteDismissListener(this));
				}
				break;
			// 206 and 202 both reload contacts from ContactManager and refresh the list.
			case 206:
				activity.contacts = ContactManager.getInstance(activity).getContacts();
				activity.contactAdapter.notifyDataSetChanged();
				break;
			case 202:
				activity.contacts = ContactManager.getInstance(activity).getContacts();
				activity.contactAdapter.notifyDataSetChanged();
				break;
			}
	}

	final InviteMsgActivity activity;
}
