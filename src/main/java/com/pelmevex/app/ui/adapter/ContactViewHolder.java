/*
 * Holds the views of one contact row together with the adapter that owns it. The view fields start
 * null and are set by whoever builds the row.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder
{
	final ContactListAdapter adapter;
	public LinearLayout layout;
	public TextView titleView;
	public ImageView headPhotoView;
	public TextView contentView;
	public ImageView trendsLineView;
	public TextView allLineView;
	
	ContactViewHolder(ContactListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
