/*
 * Sets a loaded image on the friend trends list view whose tag equals the load key's string form.
 * The tag must be a String equal to key.toString(); a missing view or null drawable is ignored.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;

final class ImageTagCallback2 implements ImageCallback
{
	final FriendTrendsAdapter adapter;

	ImageTagCallback2(FriendTrendsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Object paramObject, String paramString, Drawable paramDrawable)
	{
		ImageView localImageView = (ImageView)this.adapter.listView.findViewWithTag(paramObject.toString());
		if ((paramDrawable != null) && (localImageView != null))
			localImageView.setImageDrawable(paramDrawable);
	}
}
