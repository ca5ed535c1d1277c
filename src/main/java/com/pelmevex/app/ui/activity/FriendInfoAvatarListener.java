/*
 * Puts a loaded avatar into the friend info screen's portrait view as its image. The callback
 * object and URL are not used, so every load updates the same view.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.image.ImageCallback;

final class FriendInfoAvatarListener implements ImageCallback {
	final FriendInfoActivity activity;

	FriendInfoAvatarListener(FriendInfoActivity friendInfoActivity){
		this.activity = friendInfoActivity;
	}

	@Override
	public final void onImageLoaded(Object callbackObject, String callbackUrl, Drawable drawable) {
        this.activity.portraitView.setImageDrawable(drawable);
    }
}
