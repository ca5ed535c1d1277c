/*
 * Lists gifts by description with a single-choice check mark. The selection is held in two fields:
 * selectedItem is the chosen ItemDetail and selectedView is the check mark of its row. getView
 * draws every row as unselected and then marks the row whose item equals selectedItem;
 * GiftItemClickListener moves the selection when a row is tapped.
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

public final class GiftListAdapter extends BaseAdapter {
    Context context;
    private List items;
    private LayoutInflater inflater;
    ItemDetail selectedItem;
    View selectedView;

    public GiftListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final ItemDetail getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * The position is 1-based: 1 selects the first item, and 0 throws IndexOutOfBoundsException.
     */
    public final void setItemsAndSelect(List items, int position) {
        this.items = items;
        this.selectedItem = (ItemDetail) this.items.get(position - 1);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // This returns the position boxed as an Integer, not the gift; the chosen gift comes from
        // getSelectedItem.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Object objectGiftViewHolder;
        final ItemDetail item = (ItemDetail) this.items.get(position);
        if (view == null) {
            view = this.inflater.inflate(R.layout.present_give_list_item, null);
            objectGiftViewHolder = new GiftViewHolder(this);
            ((GiftViewHolder) objectGiftViewHolder).textView = ((TextView) view.findViewById(R.id.tv_des));
            ((GiftViewHolder) objectGiftViewHolder).checkView = ((ImageView) view.findViewById(R.id.iv_pick));
            view.setTag(objectGiftViewHolder);
        } else {
            objectGiftViewHolder = (GiftViewHolder) view.getTag();
        }
        ((GiftViewHolder) objectGiftViewHolder).textView.setText(item.getDescription());
        ((GiftViewHolder) objectGiftViewHolder).textView.setTextColor(this.context.getResources().getColor(R.color.black));
        if (this.selectedItem == null || !this.selectedItem.equals(item)) {
            ((GiftViewHolder) objectGiftViewHolder).checkView.setVisibility(View.INVISIBLE);
        } else {
            // selectedView is pointed at whichever view now shows the selected item, so it follows
            // that row through recycling.
            this.selectedView = ((GiftViewHolder) objectGiftViewHolder).checkView;
            ((GiftViewHolder) objectGiftViewHolder).textView.setTextColor(this.context.getResources().getColor(R.color.light_green));
            ((GiftViewHolder) objectGiftViewHolder).checkView.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new GiftItemClickListener(this, item, (GiftViewHolder) objectGiftViewHolder));
        return view;
    }
}
