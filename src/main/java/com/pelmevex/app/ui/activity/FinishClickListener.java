/*
 * Click listener that closes the HBCommonApp screen it was built with.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final HBCommonApp activity;

    FinishClickListener(HBCommonApp act) {
        activity = act;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
