/*
 * Receives the result of an asynchronous load for one avatar view and, when a drawable arrives,
 * builds the replacement against the activity's resources so the bitmap is bound to its display
 * metrics.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;
import com.pelmevex.app.util.BitmapUtil;

/**
 * Avatar image callback. It reshapes the loaded bitmap with toRoundBitmap and uses the result as
 * the view background.
 */
final class AvatarLoadCallback3 implements ImageCallback {
    private final ImageView imageView;
    final ALLFriendsTrendsActivity activity;

    AvatarLoadCallback3(ALLFriendsTrendsActivity activity, ImageView view){
        this.activity=activity;
        this.imageView = view;
    }

    @Override
    public final void onImageLoaded(Object tag, String imageUrl,Drawable drawable){
        // A null drawable leaves the current background in place.
        if(drawable!=null){
            // The cast needs a BitmapDrawable; any other Drawable type throws ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bd = new BitmapDrawable(
                    activity.getResources(),
                    BitmapUtil.toRoundBitmap(
                            bd.getBitmap()));

            this.imageView.setBackgroundDrawable(bd);
        }
    }
}
