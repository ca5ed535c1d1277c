/*
 * Holds the label, value, layout and divider views of one row in the detail screen's phoneViews
 * list.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.TextView;

final class ContactViewHolder2
{
  int position;
  TextView label;
  TextView value;
  View rowLayout;
  View divider;
  final MaxContactDetail detail;

  ContactViewHolder2(MaxContactDetail detail)
  {
    this.detail = detail;
  }
}
