/*
 * Caches the title, body, time, avatar and corner views of one GameSmsAdapter row for reuse.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder 
{

	ItemHolder(GameSmsAdapter controlSMSAdapter) {
		owner = controlSMSAdapter;
	}

	TextView titleView;
	TextView bodyView;
	ImageView avatarView;
	ImageView cornerView;
	TextView timeView;
	final GameSmsAdapter owner;
}
