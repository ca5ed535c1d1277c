/*
 * Holds one tile's icon, name and count views; it is stored as the tile's tag so recycled tiles
 * are rebound without new lookups.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GameViewHolder {
    final GameGridAdapter outer;
    public ImageView iconView;
    public TextView nameView;
    public TextView countView;

    GameViewHolder(GameGridAdapter outer) {
        this.outer = outer;
    }
}
