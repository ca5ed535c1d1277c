/*
 * Watches content changes for HBMainScreen; each change starts ContactManager loading and sets the
 * application's needsSync flag, unless the application's skipNextChange flag is set, in which case
 * that one notification is swallowed.
 */
package com.pelmevex.app.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.pelmevex.app.image.ContactManager;

import pelmevex.max.project.im.MaxApplication;

final class HBMainScreenContentObserver extends ContentObserver {
    final HBMainScreen activity;

    HBMainScreenContentObserver(HBMainScreen activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (MaxApplication.getInstance().skipNextChange == false) {
            // 处理添加或者修改联系人的操作
            ContactManager.getInstance(activity.context).startLoading();
            MaxApplication.getInstance().needsSync = true;
        }

        // Cleared after every notification, so the flag suppresses at most one change.
        MaxApplication.getInstance().skipNextChange = false;
    }
}
