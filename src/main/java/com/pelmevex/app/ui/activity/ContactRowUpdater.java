/*
 * Fills the value text of one phone row on the detail screen with a lookup result and makes it
 * visible (0 is VISIBLE).
 */
package com.pelmevex.app.ui.activity;

import com.pelmevex.app.util.ContactRowListener;

final class ContactRowUpdater
  implements ContactRowListener
{
  final MaxContactDetail detail;

  ContactRowUpdater(MaxContactDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public final void onResult(int row, String text, String extra)
  {
    // Null or empty text leaves the row untouched.
    if ((text == null) || ("".equals(text)))
      return;
    ((ContactViewHolder2)this.detail.phoneViews.get(row)).value.setText(text);
    ((ContactViewHolder2)this.detail.phoneViews.get(row)).value.setVisibility(0);
  }
}
