/*
 * ImageCache slot holding a drawable and the file size counted toward the cache limit.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;

final class CacheEntry {
	long size;
	Drawable drawable;
	CacheEntry() {
	}
}
