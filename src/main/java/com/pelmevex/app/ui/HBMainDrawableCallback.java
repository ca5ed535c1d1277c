/*
 * Receives the first-launch image once it is loaded and sets it as the background of HBMain's
 * first_image_layout view.
 */
package com.pelmevex.app.ui;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.R;
import com.pelmevex.app.image.FirstImageCallback;

/**
 * 首次启动窗口图片回调
 */
final class HBMainDrawableCallback implements FirstImageCallback {
    final HBMain activity;

    HBMainDrawableCallback(HBMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstImageLoaded(Drawable drawable) {
        activity.findViewById(R.id.first_image_layout).setBackgroundDrawable(drawable);
    }
}
