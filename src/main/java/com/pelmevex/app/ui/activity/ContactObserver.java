/*
 * On every content change, restarts the detail screen's detail task, but only while selectionMode
 * is set.
 */
package com.pelmevex.app.ui.activity;

import android.database.ContentObserver;

final class ContactObserver extends ContentObserver
{
  final MaxContactDetail detail;

  public ContactObserver(MaxContactDetail detail)
  {
    // With a null Handler, onChange is called on the notifying thread instead of being posted to a
    // looper.
    super(null);
    this.detail = detail;
  }

  @Override
  public final void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    if (this.detail.selectionMode)
      MaxContactDetail.startDetailTask(this.detail);
  }
}
