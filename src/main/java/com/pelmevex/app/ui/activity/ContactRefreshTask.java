/*
 * Looks up the detail screen's contact by its first phone number. When a match is found, it sets
 * editMode and inContacts, renames stored records for that number to the found name, broadcasts
 * the number and name, and posts message 52 to handler2.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelmevex.app.image.ContactManager;
import pelmevex.max.format.RecordDao;
import pelmevex.max.project.im.MaxApplication;

final class ContactRefreshTask
  implements Runnable
{
  final MaxContactDetail detail;

  ContactRefreshTask(MaxContactDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public final void run()
  {
    // phoneNumbers must hold at least one entry, since get(0) throws on an empty list.
    String number = (String)this.detail.contact2.phoneNumbers.get(0);
    MaxContactDetail target = this.detail;
    ContactManager.getInstance(this.detail.context);
    target.contact2 = ContactManager.getContactByPhone(number);
    if (this.detail.contact2 != null)
    {
      // The contact now exists in the address book: show it as an existing contact.
      this.detail.editMode = 0x09001;
      // The found contact's status is passed to isFavorite as its id.
      this.detail.inContacts = ContactManager.getInstance(this.detail.context).isFavorite(this.detail.contact2.status);
      RecordDao.renameContact(this.detail.context, number, this.detail.contact2.displayName);
      Intent intent = new Intent("zx_update_record_action");
      intent.putExtra("PHONE", number);
      intent.putExtra("NAME", this.detail.contact2.displayName);
      LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
      this.detail.handler2.sendEmptyMessage(52);
    }
  }
}
