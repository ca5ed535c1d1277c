/*
 * Handles replies from two network requests on the invite screen. Message 4704 carries an
 * InviteFriendRequest. On success it starts InviteSender on a new thread and opens an SMS composer
 * addressed to the selected numbers, with the share text and link as the body; on failure it shows
 * the error. Message 4992 carries a FriendQuery for pendingNumber. On success it opens
 * FriendInfoActivity with a contact built from the reply, and the screen finishes whether or not
 * the query succeeded.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;
import pelmevex.max.webinterface.FriendQuery;
import pelmevex.max.webinterface.InviteFriendRequest;
import pelmevex.max.webinterface.InviteSender;

final class InviteFriendHandler extends Handler
{
  final MaxInviteFriend activity;

  InviteFriendHandler(MaxInviteFriend activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    default:
      return;
    case 4704:
      DialogHelper.dismissDialog(this.activity.progressDialog);
      InviteFriendRequest r = (InviteFriendRequest)message.obj;
      if (r.isSuccess())
      {
        // The smsto: URI gets its recipients from joinNumbers applied to selectedMap.
        Uri uri = Uri.parse("smsto:" + this.activity.joinNumbers(this.activity.selectedMap));
        new Thread(new InviteSender(this.activity.joinedNumbers)).start();
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", r.shareContent +r.shareUrl);
        this.activity.startActivity(intent);
        return;
      }
      new MessageDialog(this.activity.context, r.getErrorMessage());
      return;
    // 4992 has no body and falls out of the switch into the code below; every other code returns.
    case 4992:
    }
    DialogHelper.dismissDialog(this.activity.progressDialog);
    FriendQuery friend = (FriendQuery)message.obj;
    if (friend.isSuccess())
    {
      ContactEntry entry = new ContactEntry();
      String nickname = friend.getNickname();
      // Look up the number among local contacts to prefer the stored name
      Cursor cursor = this.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "display_name" }, "data1=?", new String[] { String.valueOf(this.activity.pendingNumber) }, null);
      boolean isContactName = false;
      if (cursor != null)
      {
        try
        {
          String name;
          // Only the first row is read. A non-empty display_name replaces the server nickname and
          // marks the name as coming from local contacts.
          if ((cursor.moveToFirst()) && (((name = cursor.getString(cursor.getColumnIndex("display_name")))) != null) && (!"".equals(name)))
          {
            isContactName = true;
            nickname = name;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          // Closing in finally releases the cursor even when the read throws.
          cursor.close();
        }
      }
      // With no name from either the server or contacts, the phone number itself is shown.
      if (nickname.equals(""))
        nickname = this.activity.pendingNumber;
	  entry.account=friend.getAccount();
      entry.flag=friend.getUserLevel();
      entry.signature=friend.getHeadImg();
      entry.displayName=nickname;
      entry.phoneNumbers.add(this.activity.pendingNumber);
      Bundle bundle = new Bundle();
      // putSerializable requires ContactEntry to be Serializable. isContactName records whether
      // the name came from local contacts.
      bundle.putSerializable("contact", entry);
      bundle.putBoolean("isContactName", isContactName);
      // the card's result (100 after an add) goes on to the screen that opened this one
      this.activity.startActivity(new Intent(this.activity, FriendInfoActivity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
      this.activity.finish();
      return;
    }
    new MessageDialog(this.activity.context, friend.getErrorMessage());
    this.activity.finish();
  }
}
