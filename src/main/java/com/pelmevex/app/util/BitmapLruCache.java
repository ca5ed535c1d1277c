package com.pelmevex.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
	final BitmapCache owner;

    BitmapLruCache(BitmapCache paramBitmapCache, int paramInt) {
        super(paramInt);
        this.owner = paramBitmapCache;
    }

    protected final int sizeOf(Object paramObject1, Object paramObject2) {
        // Size is the bitmap's byte count in KB, in the same unit as the budget set in BitmapCache.
        return (((Bitmap) paramObject2).getRowBytes() * ((Bitmap) paramObject2).getHeight() / 1024);
    }
}
