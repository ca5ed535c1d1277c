/*
 * Opens a conversation from the message header list. It hides the row's unread badge, clears the
 * stored unread count for the row's tag, and starts HBNewsActivity with that tag as "type".
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ActivityLauncher;

import pelmevex.max.project.im.MaxApplication;

final class MsgItemClickListener implements View.OnClickListener {
    final HBComMessageApp messageApp;

    MsgItemClickListener(HBComMessageApp app) {
        messageApp = app;
    }

    public final void onClick(View v) {
        v.findViewById(R.id.unread_num).setVisibility(View.GONE);
        // The row's tag is the same conversation-type String that DeleteMsgDialogListener uses.
        MaxApplication.clearUnreadCount((String) v.getTag());
        Bundle bundle = new Bundle();
        bundle.putString("type", (String) v.getTag());
        ActivityLauncher.launchActivity(messageApp, HBNewsActivity.class, bundle);
    }
}
