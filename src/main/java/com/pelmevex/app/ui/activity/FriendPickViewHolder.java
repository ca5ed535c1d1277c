/*
 * Caches one picker row's name, number, check icon and clickable layout so recycled rows skip
 * findViewById; FriendPickAdapter.getView fills it in.
 */
package com.pelmevex.app.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendPickViewHolder
{
	final FriendPickAdapter adapter;

	public TextView nickNameView;
	public TextView telNumView;
	public ImageView checkIcon;
	public LinearLayout pickLayout;

	FriendPickViewHolder(FriendPickAdapter mAdapter)
	{
		adapter = mAdapter;
	}
}
