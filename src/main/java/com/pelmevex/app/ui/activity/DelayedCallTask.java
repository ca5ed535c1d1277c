/*
 * Timer task that moves the call handling back onto the activity's handler by posting code 103 to
 * it.
 */
package com.pelmevex.app.ui.activity;

import java.util.TimerTask;

final class DelayedCallTask extends TimerTask {
    final InCallHandler handler;

    DelayedCallTask(InCallHandler h) {
        handler = h;
    }

    public final void run() {
        // This runs on the Timer thread, so it only sends a message and touches no views.
        handler.activity.callEventHandler.sendEmptyMessage(103);
    }
}
