/*
 * Caches one gift row's description text and check image, so recycled rows skip findViewById.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftItemHolder {

	GiftItemHolder(GiftListAdapter2 owner) {
		this.owner = owner;
	}

	TextView descView;
	ImageView checkView;
	final GiftListAdapter2 owner;
}
