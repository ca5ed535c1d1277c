/*
 * When a row is tapped, toggles that contact's selection; in single-select mode it hands the
 * contact to pickNumber instead. Selection is kept in two places: the contact's status string in
 * selectedIds, and each of its phone numbers as both key and value in selectedMap.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.Button;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactEntry;

final class InviteItemClickListener
  implements View.OnClickListener
{
  final InviteFriendAdapter adapter;

  InviteItemClickListener(InviteFriendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    ContactEntry contact = (ContactEntry)view.getTag();
    if (!this.adapter.activity.singleSelect)
    {
      int i = contact.phoneNumbers.size();
      // For example, status 7 with numbers a and b adds "7" to selectedIds and a and b to
      // selectedMap. The confirm button counts numbers, not contacts, so it shows 2.
      if (this.adapter.activity.selectedIds.contains(String.valueOf(contact.status)))
      {
        for (int k = 0; k < i; k++)
          this.adapter.activity.selectedMap.remove(((String)contact.phoneNumbers.get(k)).toString());
        this.adapter.activity.selectedIds.remove(String.valueOf(contact.status));
      }
      else
      {
        for (int k = 0; k < i; k++)
        {
          String phone = ((String)contact.phoneNumbers.get(k)).toString();
          this.adapter.activity.selectedMap.put(phone, phone);
        }
        this.adapter.activity.selectedIds.add(String.valueOf(contact.status));
      }
      ((Button)this.adapter.activity.findViewById(R.id.select_ok)).setText("确定(" + this.adapter.activity.selectedMap.size() + ")");
      InviteFriendAdapter.refreshSelectAllState(this.adapter);
      this.adapter.activity.friendAdapter.notifyDataSetChanged();
    }
    else
    {
      this.adapter.activity.pickNumber(contact);
    }
  }
}
