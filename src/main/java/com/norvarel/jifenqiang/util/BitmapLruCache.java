/*
 * Keeps bitmaps in a byte-bounded LRU cache; any entry that is evicted or replaced moves into
 * ImageLoader.softCache as a soft reference.
 */
package com.norvarel.jifenqiang.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends LruCache {

	BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object url, Object bitmap, Object newBitmap) {
		if (bitmap != null) {
			ImageLoader.softCache.put((String) url, new SoftReference<Bitmap>((Bitmap) bitmap));
		}
	}

	@Override
	protected final int sizeOf(Object url, Object bitmap) {
		// A bitmap with 400-byte rows and height 100 counts 40,000 against maxSize; a null counts
		// 0.
		return bitmap != null ? ((Bitmap) bitmap).getRowBytes() * ((Bitmap) bitmap).getHeight() : 0;
	};
	
}
