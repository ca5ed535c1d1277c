/*
 * Caches the image and text views of one friend trends row so each is found once per inflated row.
 * ChatOpenListener reads nameView from the holder that was current when it was created.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	ImageView actionView;
	ImageView arrowView;
	ImageView avatarView;
	ImageView badgeView;
	TextView contentView;
	TextView dateView;
	TextView nameView;
	TextView statusView;
	TextView timeView;
	final FriendTrendsAdapter adapter;

	ViewHolder(FriendTrendsAdapter adapter)
	{
		this.adapter = adapter;
	}
}
