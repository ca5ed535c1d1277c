/*
 * Places a loaded icon into its news row, reaching the list view through the adapter's activity.
 * It matches the row by the tag that NewsAdapter set when the load started.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCallback;

final class NewsImageLoadCallback implements ImageCallback {
	@SuppressWarnings("synthetic-access")
	NewsImageLoadCallback(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onImageLoaded(Object obj, String url, Drawable drawable) {
		if (drawable != null) {
			String tag = obj.toString();
			// The key is the icon URL plus the position. A row rebound to another notice carries a
			// new tag, so the image does not land in the wrong row.
			View view = adapter.activity.listView.findViewWithTag(tag);
			if (view != null) {
				ImageView pic = (ImageView) view.findViewById(R.id.pic);
				pic.setVisibility(View.VISIBLE);
				pic.setImageDrawable(drawable);
			}
		}
	}

	final NewsAdapter adapter;
}
