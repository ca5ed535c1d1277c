/*
 * Turns a tap on a dialog list entry into a call to callNumber, passing that entry's string and
 * the number given at construction.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

import java.util.List;

final class DialogItemClickListener
  implements DialogInterface.OnClickListener
{
  final MaxContactDetail detail;
  private final List items;
  private final String number;

  DialogItemClickListener(MaxContactDetail detail, List items, String number)
  {
    this.detail = detail;
    this.items = items;
    this.number = number;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // which indexes items, so items must be in the dialog's display order.
    this.detail.callNumber((String)this.items.get(which), this.number);
  }
}
