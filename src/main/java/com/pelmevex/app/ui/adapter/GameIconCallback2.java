/*
 * Sets an asynchronously loaded game icon on the grid view whose tag equals the load key. If no
 * such view is on screen or the drawable is null, nothing changes.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageLoadListener;

final class GameIconCallback2 implements ImageLoadListener
{
	final GameGridAdapter2 adapter;

	GameIconCallback2(GameGridAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Object paramObject, Drawable paramDrawable)
	{
		ImageView localImageView = (ImageView)this.adapter.gridView.findViewWithTag(paramObject);
		if ((localImageView != null) && (paramDrawable != null))
			localImageView.setImageDrawable(paramDrawable);
	}
}
