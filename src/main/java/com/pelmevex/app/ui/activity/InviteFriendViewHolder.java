/*
 * Caches the views of one invite-list row so that getView looks them up once per inflated row;
 * position is the list index the row was last bound to.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class InviteFriendViewHolder
{
  int position;
  View container;
  ImageView headCornerView;
  ImageView headView;
  TextView nameView;
  TextView phoneView;
  ImageView checkBox;
  
  final InviteFriendAdapter adapter;
  InviteFriendViewHolder (InviteFriendAdapter adapter)
  {
	this.adapter = adapter;
  }
}
