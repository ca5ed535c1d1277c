/*
 * Sets an async-loaded game icon on the grid tile whose ImageView carries the load tag. If that
 * tile is off screen or has been rebound to another URL, or the drawable is null, nothing changes.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageLoadListener;

final class GameIconCallback implements ImageLoadListener {
    final GameGridAdapter adapter;

    GameIconCallback(GameGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Object tag, Drawable drawable) {
        ImageView imageView = (ImageView) this.adapter.gridView.findViewWithTag(tag);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }

    }
}
