/*
 * Stores the tapped row position as the owner's pay type, then asks HBFillListApp to start the
 * payment activity.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;
import android.widget.AdapterView;

final class FillListItemClickListener implements AdapterView.OnItemClickListener {

	FillListItemClickListener(HBFillListApp app) {
		this.owner = app;
	}

	final HBFillListApp owner;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Set before startPayActivity is called.
		owner.payType = position;
		HBFillListApp.startPayActivity(owner);
	}
}
