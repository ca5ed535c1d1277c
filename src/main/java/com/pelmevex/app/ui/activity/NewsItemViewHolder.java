/*
 * Per-row view cache for NewsAdapter: the views found in the row plus three sub-layouts inflated
 * once.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NewsItemViewHolder {
	LinearLayout contentLayout;
	ImageView headImage;
	TextView timeText;

	View midView;
	View singleView;
	View topView;
}
