package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.image.ImageCallback;

import pelmevex.max.project.im.MaxApplication;

/**
 * After login: keeps the downloaded head image as the user's portrait.
 */
final class ImageLoadListener implements ImageCallback {
	ImageLoadListener() {
	}

	@Override
	public final void onImageLoaded(Object client, String url, Drawable drawable) {
		MaxApplication.getInstance().setHeadDrawable(drawable);
	}
}
