package com.norvarel.jifenqiang.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends BitmapCache {

	BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected final void store(Object url, Object bitmap) {
		if (bitmap != null) {
			ImageCache.softCache.put((String) url, new SoftReference<Bitmap>((Bitmap) bitmap));
		}
	}

	@Override
	protected final int sizeOf(Object bitmap) {
		return bitmap != null ? ((Bitmap) bitmap).getRowBytes() * ((Bitmap) bitmap).getHeight() : 0;
	};
	
}
