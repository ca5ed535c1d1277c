/*
 * Keeps the views of one friend row and is stored as that row's tag. getView can then rebind a
 * recycled row without calling findViewById again.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendViewHolder {
    final FriendListAdapter outer;
    public TextView nameView;
    public LinearLayout layoutView;
    public ImageView portraitView;
    public TextView levelView;

    FriendViewHolder(FriendListAdapter outer) {
        this.outer = outer;
    }
}
