/*
 * Clears the static AutoAnswerReceiver.answering flag, then closes the call-back screen unless it
 * has already finished.
 */
package com.pelmevex.app.ui.activity;

import com.pelmevex.app.receiver.AutoAnswerReceiver;

final class CallBackFinishRunnable implements Runnable {
    final HBCallBackView view;

    public final void run() {
        AutoAnswerReceiver.answering = false;
        if (!view.finished)
            view.finish();
    }

    CallBackFinishRunnable(HBCallBackView paramHBCallBackView) {
        this.view = paramHBCallBackView;
    }
}
