package com.pelmevex.app.ui.activity;

import android.view.View;

/** Title-bar back of the app/game push message list: closes the screen. */
final class BackClickListener implements View.OnClickListener {
    final ActionMessagesActivity activity;

    BackClickListener(ActionMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
