/*
 * When a phone number is chosen from a contact's dialog, marks that contact's check image as
 * selected and queries the chosen number.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactEntry;

final class InviteMessageDialogListener
  implements DialogInterface.OnClickListener
{
  final MaxInviteFriend activity;
  private final ContactEntry contact;

  InviteMessageDialogListener(MaxInviteFriend activity, ContactEntry contact)
  {
    this.activity = activity;
    this.contact = contact;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The check image is found by the Integer status tag that the adapter sets in getView. which
    // indexes phoneNumbers in dialog order.
    this.activity.friendListView.findViewWithTag(Integer.valueOf(this.contact.status)).setBackgroundResource(R.drawable.invite_message_select_pressed);
    this.activity.queryNumber((String)this.contact.phoneNumbers.get(which));
  }
}
