/*
 * Shows a list of StatusInfo items. Each row has an icon whose resource ID comes from getStatus()
 * and a text taken from getMessage(). A new row is inflated and its FillItemHolder stored as its
 * tag, while a recycled row returns its holder, so each row's views are looked up only once.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.model.StatusInfo;

import java.util.List;

public final class FillListAdapter extends BaseAdapter
{
	private List items;
	private Context context;
	
	public FillListAdapter(Context context, List items)
	{
		this.items=items;
		this.context=context;
	}
	
	public final int getCount()
	{
		return items.size();
	}
	
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Every item must be a StatusInfo, since both binding lines cast it. getStatus() is used
	 * directly as the drawable resource ID.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		FillItemHolder fillid = null;
		if(view==null)
		{
			LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			fillid = new FillItemHolder(this);
			view = layoutinflater.inflate(R.layout.fill_list_item, null);
			fillid.icon = (ImageView) view.findViewById(R.id.fill_type);
			fillid.text = (TextView) view.findViewById(R.id.fill_text);
			view.setTag(fillid);
		}
		else
		{
			fillid = (FillItemHolder)view.getTag();
		}
		fillid.icon.setImageResource(((StatusInfo) items.get(i)).getStatus());
		fillid.text.setText(((StatusInfo) items.get(i)).getMessage());
		return view;
	}
}
