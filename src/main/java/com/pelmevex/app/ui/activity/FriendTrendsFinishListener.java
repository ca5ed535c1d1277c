/*
 * Click listener that closes the friend trends screen when its view is tapped.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class FriendTrendsFinishListener implements View.OnClickListener {
    final FriendTrendsActivity activity;

    public final void onClick(View paramView) {
        activity.finish();
    }

    FriendTrendsFinishListener(FriendTrendsActivity paramFriendTrendsActivity) {
        this.activity = paramFriendTrendsActivity;
    }
}
