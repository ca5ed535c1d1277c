/*
 * Lists ItemDetail entries as single-choice rows and marks the chosen one with a green description
 * and a visible check image. The choice lives in selectedItem and is compared with equals.
 * selectedView points at the check image of the row last bound or clicked as selected.
 * GiftSelectListener uses it to clear the previous mark without a full refresh.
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
import com.pelmevex.app.model.ItemDetail;

import java.util.ArrayList;
import java.util.List;

public final class GiftListAdapter2 extends BaseAdapter
 {
	private LayoutInflater inflater;
	private List items;
	ItemDetail selectedItem;
	Context context;
	View selectedView;

	public GiftListAdapter2(Context context, ArrayList layoutResId)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = layoutResId;
	}
	
	public final ItemDetail getSelectedItem()
	{
		return this.selectedItem;
	}
	
	/**
	 * selectIndex is 1-based: 1 selects the first item, and 0 or a value past the size throws
	 * IndexOutOfBoundsException.
	 */
	public final void selectItem(List pub, int selectIndex)
	{
		this.items = pub;
		this.selectedItem = ((ItemDetail)this.items.get(selectIndex-1));

		notifyDataSetChanged();
	}
	
	public final int getCount() 
	{
		return this.items.size();
	}


	public final Object getItem(int position) 
	{
		// Returns the boxed position, not the ItemDetail.
		return Integer.valueOf(position);
	}


	public final long getItemId(int position) 
	{
		return position;
	}


	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		ItemDetail summary = (ItemDetail) items.get(position);
		GiftItemHolder holder;
		if(convertView == null)
		{
			view = this.inflater.inflate(R.layout.present_give_list_item, null);
			holder = new GiftItemHolder(this);
			holder.descView = ((TextView)view.findViewById(R.id.tv_des));
			holder.checkView = ((ImageView)view.findViewById(R.id.iv_pick));
			view.setTag(holder);
		}else
		{
			view = convertView;
			holder = (GiftItemHolder)view.getTag();
		}
		
		holder.descView.setText(summary.getDescription());
		// Reset to black on every bind because recycled rows may still carry the green selected
		// color.
		holder.descView.setTextColor(context.getResources().getColor(R.color.black));
		
		if (selectedItem != null && selectedItem.equals(summary))
		{
			selectedView = holder.checkView;
			holder.descView.setTextColor(context.getResources().getColor(R.color.light_green));
			holder.checkView.setVisibility(View.VISIBLE);
		}else
		{
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		
		// A new listener on each bind ties the view to its current item and holder.
		view.setOnClickListener(new GiftSelectListener(this, summary, holder));

		return view;
	}
}
