/*
 * Portrait callback that passes the loaded drawable directly to FriendTrendsActivity's head icon,
 * with no cropping or null check.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.image.PortraitCallback;

final class FriendTrendsImageCallback implements PortraitCallback {
    final FriendTrendsActivity activity;

    @Override
    public final void onPortraitLoaded(Drawable paramDrawable) {
        activity.headIcon.setImageDrawable(paramDrawable);
    }

    FriendTrendsImageCallback(FriendTrendsActivity paramFriendTrendsActivity) {
        this.activity = paramFriendTrendsActivity;
    }
}
