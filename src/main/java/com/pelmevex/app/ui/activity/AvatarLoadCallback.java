/*
 * Image-load callback that shows a downloaded avatar in FriendTrendsActivity's head icon, reaching
 * the activity through the handler that created it.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.image.ImageCallback;

final class AvatarLoadCallback implements ImageCallback {
    final FriendTrendsHandler handler;

    @Override
    public final void onImageLoaded(Object paramObject, String paramString,
            Drawable paramDrawable) {
        // A null drawable leaves the current icon unchanged.
        if (paramDrawable != null)
            handler.activity.headIcon.setImageDrawable(paramDrawable);
    }

    AvatarLoadCallback(FriendTrendsHandler paramFriendTrendsHandler) {
        handler = paramFriendTrendsHandler;
    }
}
