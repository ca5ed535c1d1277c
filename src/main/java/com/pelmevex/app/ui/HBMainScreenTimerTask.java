/*
 * Posts message 256 to mainHandler from the Timer thread, so the work itself runs on the handler's
 * thread.
 */
package com.pelmevex.app.ui;

import java.util.TimerTask;

/**
 * 定时触发底部栏的初始化
 */
final class HBMainScreenTimerTask extends TimerTask {
    final HBMainScreen activity;

    HBMainScreenTimerTask(HBMainScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mainHandler.sendEmptyMessage(256);
    }
}
