/*
 * Shows an avatar that finished loading in the background. It finds the list row image whose tag
 * equals the load token, draws the image there, caches the drawable by URL and refreshes the
 * adapter.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;
import com.pelmevex.app.util.BitmapUtil;

import pelmevex.max.project.im.MaxApplication;

final class AdapterImageCallback implements ImageCallback {
    final MsgListAdapter adapter;

    AdapterImageCallback(MsgListAdapter a) {
        adapter = a;
    }

    @Override
    public final void onImageLoaded(Object token, String imgurl, Drawable d) {
        if (d != null) {
            // The token is the Integer row position that MsgListAdapter stored as the tag, so a
            // load for position 3 matches only a view tagged 3. A row that has scrolled away gives
            // null, but the drawable is still cached.
            ImageView imageView = (ImageView) adapter.messageApp.listView.findViewWithTag(token);
            if (imageView != null)
                imageView.setImageBitmap(BitmapUtil.toBitmap(d));
            MaxApplication.getInstance().drawableCache.put(imgurl, d);
            adapter.notifyDataSetChanged();
        }
    }
}
