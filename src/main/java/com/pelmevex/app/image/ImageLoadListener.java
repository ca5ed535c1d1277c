package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;

/**
 * Callback of ImageLoader.loadBitmapAsync: the client object given to the call and the loaded
 * drawable (null when loading failed).
 */
public interface ImageLoadListener {
    void onImageLoaded(Object tag, Drawable drawable);
}
