/*
 * Hides the activity's letter hint when run; GONE also frees the space the hint took in the
 * layout.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class HideHintRunnable implements Runnable {
    HideHintRunnable(PickFriendToGiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        this.activity.charHint.setVisibility(View.GONE);
    }

    final PickFriendToGiveActivity activity;
}
