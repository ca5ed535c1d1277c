/*
 * Receives the splash image chosen by FirstImageManager.loadFirstImageAsync.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;

public interface FirstImageCallback {
    void onFirstImageLoaded(Drawable firstImage);
}
