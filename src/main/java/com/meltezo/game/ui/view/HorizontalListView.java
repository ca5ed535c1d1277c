package com.meltezo.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A horizontal strip of an adapter's items (the screenshots), with item clicks. */
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpacing(8);
	}
}
