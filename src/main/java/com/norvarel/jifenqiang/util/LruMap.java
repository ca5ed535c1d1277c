/*
 * Access-ordered map that holds at most 8 entries; putting a ninth drops the least recently
 * accessed one.
 */
package com.norvarel.jifenqiang.util;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
final class LruMap extends LinkedHashMap {

	LruMap() {
		super(8, 0.75f, true);
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry entry) {
		return size() > 8;
	}

}
