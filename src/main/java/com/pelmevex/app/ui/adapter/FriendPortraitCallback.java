/*
 * Delivers friend portraits that were loaded asynchronously. It looks up the ImageView in the list
 * whose tag equals the load tag, which is the entry's signature, and sets the drawable on it. A
 * null drawable, or a row that has scrolled away or been rebound to another friend, leaves the
 * list unchanged.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;

final class FriendPortraitCallback implements ImageCallback {
    final FriendListAdapter adapter;

    FriendPortraitCallback(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Object tag, String url, Drawable drawable) {
        if (drawable != null && this.adapter.listView.findViewWithTag(tag) != null) {
            ((ImageView) this.adapter.listView.findViewWithTag(tag)).setImageDrawable(drawable);
        }

    }
}
