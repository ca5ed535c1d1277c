/*
 * Caches one event row's month header, event text and icon views, kept as the row view's tag.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonalEventHolder 
{
	PersonalEventHolder(final PersonalEventAdapter personaleventadapter) 
	{
		owner = personaleventadapter;
	}

	ImageView iconView;
	TextView eventView;
	TextView monthView;
	final PersonalEventAdapter owner;
}
