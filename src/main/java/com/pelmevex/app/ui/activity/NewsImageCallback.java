/*
 * Image loader callback that puts a loaded drawable into the news row whose tag equals the request
 * key passed as obj, looked up in the activity's list view.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCallback;

final class NewsImageCallback implements ImageCallback {
	@SuppressWarnings("synthetic-access")
	NewsImageCallback(HBNewsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onImageLoaded(Object obj, String url, Drawable drawable) {
		// Null drawables are ignored. A row no longer found by its tag, because it scrolled away
		// or was rebound under another key, is skipped.
		if (drawable != null) {
			String tag = obj.toString();
			View view = activity.listView.findViewWithTag(tag);
			if (view != null) {
				ImageView pic = (ImageView) view.findViewById(R.id.pic);
				pic.setVisibility(View.VISIBLE);
				pic.setImageDrawable(drawable);
			}
		}
	}

	final HBNewsActivity activity;
}
