/*
 * Timer task that calls JiFenQiangService.checkApps for its service each time the Timer runs it,
 * on the Timer's own thread.
 */
package com.norvarel.jifenqiang;

import java.util.TimerTask;

final class ServiceTimerTask extends TimerTask {
    private JiFenQiangService service;

    ServiceTimerTask(JiFenQiangService service2) {
        this.service = service2;
    }

    @Override
    public final void run() {
        JiFenQiangService.checkApps(this.service);
    }
}
