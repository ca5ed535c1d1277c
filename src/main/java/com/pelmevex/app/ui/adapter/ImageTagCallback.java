/*
 * Handles a finished async image load: finds the ImageView in the owner's list that carries the
 * same tag and sets the drawable on it. The image is dropped if no view holds that tag or the
 * drawable is null.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageLoadListener;

final class ImageTagCallback implements ImageLoadListener {

	final GameSmsAdapter owner;

	ImageTagCallback(GameSmsAdapter imageLoader) {
		owner = imageLoader;
	}

	public void onImageLoaded(Object p_Tag, Drawable drawable) {
		ImageView image = (ImageView) owner.listView.findViewWithTag(p_Tag);
		if (image != null && drawable != null) {
			image.setImageDrawable(drawable);
		}
	}
}
