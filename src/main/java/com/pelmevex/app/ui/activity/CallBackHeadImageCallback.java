/*
 * Portrait callback that crops the loaded picture to a circle with BitmapUtil.toRoundBitmap and
 * shows it in the call-back screen's peer_headimg view.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.PortraitCallback;
import com.pelmevex.app.util.BitmapUtil;

final class CallBackHeadImageCallback implements PortraitCallback {
    final HBCallBackView view;

    @Override
    public final void onPortraitLoaded(Drawable paramDrawable) {
        // The cast requires the loader to hand over a BitmapDrawable, since the round crop needs
        // its bitmap.
        BitmapDrawable db = (BitmapDrawable)paramDrawable;
        ((ImageView) view.findViewById(R.id.peer_headimg))
                .setImageDrawable(new BitmapDrawable(view.getResources(), BitmapUtil.toRoundBitmap(db.getBitmap())));
    }

    CallBackHeadImageCallback(HBCallBackView paramHBCallBackView) {
        this.view = paramHBCallBackView;
    }
}
