package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, name and rebate views of one game cell; it is stored as the cell's tag and
 * reused when the cell is recycled.
 */
final class GameViewHolder2
{
	ImageView iconView;
	TextView nameView;
	TextView zbView;
	final GameGridAdapter2 adapter;

	GameViewHolder2(GameGridAdapter2 adapter)
	{
		this.adapter = adapter;
	}
}
