/*
 * Click listener that closes the help screen.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class HelpFinishListener implements View.OnClickListener {
    final HBHelpActivity activity;

    HelpFinishListener(HBHelpActivity act) {
        activity = act;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
