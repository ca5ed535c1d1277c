/*
 * Makes the tapped gift the single selection in GiftListAdapter. It first takes the highlight off
 * the row that was selected before, using the adapter's selectedView. It then records this item
 * and this row's check view in the adapter and highlights them.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.model.ItemDetail;

final class GiftItemClickListener implements View.OnClickListener {
    final GiftListAdapter adapter;
    private final ItemDetail item;
    private final GiftViewHolder holder;

    GiftItemClickListener(GiftListAdapter adapter, ItemDetail item, GiftViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The old row's text view is reached as child 0 of the check view's parent LinearLayout,
        // so the row layout has to put the text first.
        if (this.adapter.selectedView != null) {
            ((TextView) ((LinearLayout) this.adapter.selectedView.getParent()).getChildAt(0)).setTextColor(this.adapter.context.getResources().getColor(R.color.black));
            this.adapter.selectedView.setVisibility(View.INVISIBLE);
        }

        this.adapter.selectedItem = this.item;
        this.adapter.selectedView = this.holder.checkView;
        this.adapter.selectedView.setVisibility(View.VISIBLE);
        this.holder.textView.setTextColor(this.adapter.context.getResources().getColor(R.color.light_green));
    }
}
