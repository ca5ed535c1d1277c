/*
 * Holds the views of one invite list row so InviteContactAdapter.getView can get them back from
 * the row's tag instead of finding them again.
 */
package com.pelmevex.app.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {
	public TextView nameView; 
	public TextView phoneView; 
	public LinearLayout itemLayout;
	public ImageView selectView;

	final InviteContactAdapter adapter;

	ContactViewHolder(InviteContactAdapter adapter){
		this.adapter	= adapter;
	}
}
