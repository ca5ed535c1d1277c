/*
 * Animates the call-back progress bar by posting message 4097 with a growing width to the screen's
 * handler about every 8 ms, until the screen is finished.
 */
package com.pelmevex.app.ui.activity;

import android.os.Message;

import java.util.TimerTask;

final class CallBackProgressTask extends TimerTask {
    final HBCallBackView view;

    public final void run() {
        int i = 10;
        while (i <= view.layoutWidth) {
            if (view.finished)
                break;
            try {
                Thread.sleep(8L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message localMessage = new Message();
            localMessage.what = 4097;
            localMessage.arg1 = i;
            view.handler.sendMessage(localMessage);
            i++;
            // The width wraps to 0 before reaching layoutWidth, so the loop ends only when the
            // screen finishes. With layoutWidth 300, the first sweep from 10 to 299 takes about
            // 2.3 s.
            if(i >= view.layoutWidth){
                i = 0;
            }
        }
    }

    CallBackProgressTask(HBCallBackView paramHBCallBackView) {
        this.view = paramHBCallBackView;
    }
}
