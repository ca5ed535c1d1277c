/*
 * On any intent it receives, reloads the conversations into the message screen and refreshes its
 * list adapter.
 */
package com.pelmevex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ComMessageReceiver extends BroadcastReceiver {
    final HBComMessageApp app;

    public final void onReceive(Context paramContext, Intent paramIntent) {
        this.app.loadConversations();
        this.app.adapter.notifyDataSetChanged();
    }

    ComMessageReceiver(HBComMessageApp paramHBComMessageApp) {
        this.app = paramHBComMessageApp;
    }
}
