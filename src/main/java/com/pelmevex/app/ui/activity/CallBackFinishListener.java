/*
 * Click listener that closes the call-back screen when its view is tapped.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class CallBackFinishListener implements View.OnClickListener {
    final HBCallBackView view;

    public final void onClick(View paramView) {
        view.finish();
    }

    CallBackFinishListener(HBCallBackView paramHBCallBackView) {
        this.view = paramHBCallBackView;
    }
}
