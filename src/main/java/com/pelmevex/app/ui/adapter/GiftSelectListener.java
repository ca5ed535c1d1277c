/*
 * Moves the single selection to the clicked gift row by editing the views directly, without
 * notifyDataSetChanged.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.model.ItemDetail;

final class GiftSelectListener implements View.OnClickListener {


	final GiftListAdapter2 owner;
	private final ItemDetail item;
	private final GiftItemHolder holder;

	GiftSelectListener(GiftListAdapter2 owner, ItemDetail item, GiftItemHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	public final void onClick(View v) {
		if(owner.selectedView != null)
		{
			// Expects the check image to sit in a LinearLayout whose first child is the
			// description text, so that text can be turned back to black.
			LinearLayout parent = (LinearLayout)owner.selectedView.getParent();
			TextView desc = (TextView)parent.getChildAt(0);
			desc.setTextColor(owner.context.getResources().getColor(R.color.black));
			owner.selectedView.setVisibility(View.INVISIBLE);
		}
		// Later binds compare against this item, so the mark survives recycling.
		owner.selectedItem = item;
		owner.selectedView = holder.checkView;
		owner.selectedView.setVisibility(View.VISIBLE);
		holder.descView.setTextColor(owner.context.getResources().getColor(R.color.light_green));
	}
}
