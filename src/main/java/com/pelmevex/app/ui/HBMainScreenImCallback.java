/*
 * When the IM connection service is created, releases any connection the application already
 * holds, stores the new one on HBMainScreen, enables it and sets the application's message
 * listener as its status service.
 */
package com.pelmevex.app.ui;

import android.os.RemoteException;

import pelmevex.max.project.im.service.ipc.ImConnectionCallback;
import pelmevex.max.project.im.service.ipc.ImConnectionService;

final class HBMainScreenImCallback extends ImConnectionCallback {
    final HBMainScreen activity;

    private HBMainScreenImCallback(HBMainScreen activity) {
        this.activity = activity;
    }

    /**
     * The ignored byte only gives this package-visible constructor a signature distinct from the
     * private one.
     */
    HBMainScreenImCallback(HBMainScreen activity, byte ignored) {
        this(activity);
    }


    @Override
    public final void onConnectionCreated(ImConnectionService connection, boolean value)
            throws RemoteException {
        if (activity.app.getImConnection() != null) {
            activity.app.getImConnection().release();
        }
        activity.imConnectionService = connection;
        activity.imConnectionService.setEnabled(true);
        activity.imStatusService = activity.app.getMessageListener();
        activity.imConnectionService.setStatusService(activity.imStatusService);
    }

}
