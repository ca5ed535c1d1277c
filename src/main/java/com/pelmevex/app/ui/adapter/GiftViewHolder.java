/*
 * Keeps a gift row's description and check-mark views; the click listener also uses it to
 * highlight its row.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
    final GiftListAdapter outer;
    TextView textView;
    ImageView checkView;

    GiftViewHolder(GiftListAdapter outer) {
        this.outer = outer;
    }
}
