/*
 * Keeps one fill-list row's icon and text views, stored as the row's tag by FillListAdapter.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FillItemHolder
{
	
	final FillListAdapter adapter;	
    ImageView icon;
    TextView text;
    
    FillItemHolder(FillListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
