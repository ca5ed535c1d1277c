/*
 * Connection for the IM service bound by HBMainScreen: connecting is only logged, while losing the
 * service clears the activity's session service and login task so neither reference outlives the
 * service.
 */
package com.pelmevex.app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelmevex.app.util.Logger;

final class HBMainScreenImServiceConnection implements ServiceConnection {

    final HBMainScreen activity;

    private HBMainScreenImServiceConnection(HBMainScreen activity) {
        this.activity = activity;
    }

    HBMainScreenImServiceConnection(HBMainScreen activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.info("*************IMServiceConnection*************");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.imSessionService = null;
        activity.loginTask = null;
    }
}
