/*
 * Supplies one ImageView per IconItem for a grid, showing the item's image resource and tagging
 * the view with the item's tag.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmevex.app.util.IconItem;

import java.util.List;

public final class IconGridAdapter extends BaseAdapter
{
	private Context context;
	private List items;

	public IconGridAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, so each call builds a new ImageView with its image and tag
		// freshly set.
		ImageView img = new ImageView(this.context);
		img.setImageResource(((IconItem)this.items.get(position)).getImageResId());
		img.setTag(((IconItem)this.items.get(position)).getTag());
		return img;
	}
}
