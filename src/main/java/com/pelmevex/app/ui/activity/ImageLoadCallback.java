/*
 * Callback for avatar loads in the message header area. It sets the loaded drawable as the
 * background of the header image whose tag equals the load token.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;

final class ImageLoadCallback implements ImageCallback {
    final HBComMessageApp messageApp;

    ImageLoadCallback(HBComMessageApp app) {
        messageApp = app;
    }

    @Override
    public final void onImageLoaded(Object token, String imageName, Drawable d) {
        // A failed load (null drawable) or a view that is no longer present leaves the default
        // image unchanged.
        if (d != null) {
            final ImageView iv = (ImageView) messageApp.headerContainer.findViewWithTag(token);
            if (iv != null)
                iv.setBackgroundDrawable(d);
        }
    }
}
