/*
 * Reloads the detail screen's contact by its id, then renames stored records for each of the
 * contact's earlier phone numbers, broadcasts an update carrying the id, and posts message 52 to
 * handler2.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.ContactEntry;
import pelmevex.max.format.RecordDao;
import pelmevex.max.project.im.MaxApplication;

final class ContactLoadTask
  implements Runnable
{
  final MaxContactDetail detail;

  ContactLoadTask(MaxContactDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public final void run()
  {
    // The number list and id are read before contact2 is replaced, so the loop walks the numbers
    // held before the reload. A null lookup result skips the renaming, the broadcast and the
    // message.
    List<String> contacts = this.detail.contact2.phoneNumbers;
    int i = this.detail.contact2.status;
    MaxContactDetail airl = this.detail;
    ContactManager.getInstance(this.detail.context);
    airl.contact2 = ContactManager.getContactById(i);
    if (this.detail.contact2 != null)
    {
      for (String phone :contacts)
      {
    	 ContactManager.getInstance(this.detail.context);
    	 ContactEntry ce=ContactManager.getContactByPhone(phone);
    	 String name = ce==null? phone : ce.displayName;
    	 RecordDao.renameContact(this.detail.context, phone, name);
      }
      Intent intent = new Intent("zx_update_record_action");
      intent.putExtra("CONTACT_ID", i);
      LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
      this.detail.handler2.sendEmptyMessage(52);
    }
  }
}
