/*
 * Calls HBMain.launchNext on the Timer's background thread, not the UI thread.
 */
package com.pelmevex.app.ui;

import java.util.TimerTask;

final class HBMainTimerTask extends TimerTask {
    final HBMain activity;

    HBMainTimerTask(HBMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.launchNext();
    }
}
