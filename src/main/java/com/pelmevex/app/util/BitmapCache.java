/*
 * Keeps bitmaps in memory keyed by string, within a budget of one eighth of the VM's maximum heap
 * in KB, with sizes measured by BitmapLruCache in the same unit.
 */
package com.pelmevex.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapCache {
    private LruCache cache;

    public BitmapCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 64 MB max heap gives 65536 KB and a budget of 8192 KB.
        int mCacheSize = maxMemory / 8;
        this.cache = new BitmapLruCache(this, mCacheSize);
    }

    public final Bitmap getBitmap(String paramString) {
        return ((Bitmap) this.cache.get(paramString));
    }

    public final void putBitmap(String paramString, Bitmap paramBitmap) {
        // The first bitmap stored for a key stays, and later puts for that key are ignored; the
        // lookup also counts as a use for LRU order.
        if (getBitmap(paramString) == null) {
            this.cache.put(paramString, paramBitmap);
        }
    }
}
