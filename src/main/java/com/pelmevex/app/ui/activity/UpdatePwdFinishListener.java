/*
 * Click listener that closes the change-password screen when its view is tapped.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class UpdatePwdFinishListener implements View.OnClickListener {
    final HBAccUpdatePwdApp app;

    public final void onClick(View paramView) {
        app.finish();
    }

    UpdatePwdFinishListener(HBAccUpdatePwdApp paramHBAccUpdatePwdApp) {
        this.app = paramHBAccUpdatePwdApp;
    }
}
