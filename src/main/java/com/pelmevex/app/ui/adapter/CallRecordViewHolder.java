/*
 * Caches the name, area and type icon views of one call record row; getView stores it as the row's
 * tag.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CallRecordViewHolder
{
	public TextView areaView;
	public TextView nicknameView;
	public ImageView typeIcon;
	final CallRecordAdapter adapter;

	CallRecordViewHolder(CallRecordAdapter adapter)
	{
		this.adapter = adapter;
	}
}
