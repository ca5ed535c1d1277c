package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.ContactSyncManager;

import pelmevex.max.project.im.MaxApplication;

/**
 * After a login that asked for it (MaxApplication.needContactsUpload), message 100 matches the
 * address book against the friend list again.
 */
final class CallRecordUploadHandler extends Handler {
	CallRecordUploadHandler() {
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			MaxApplication app = MaxApplication.getInstance();
			app.needContactsUpload = false;
			ContactSyncManager.getInstance(app).startSync();
		}
	}
}
