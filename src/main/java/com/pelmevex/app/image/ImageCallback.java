/*
 * Receives ImageCache.loadImageAsync results with the caller's client object and URL.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(Object client, String url, Drawable drawable);
}
