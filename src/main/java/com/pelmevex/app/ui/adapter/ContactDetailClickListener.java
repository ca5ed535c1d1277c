/*
 * Opens the detail screen for the contact at a fixed list position. Each phone number is looked up
 * through ItemLookup.getIdByAlias until one maps to a non-empty account. If one does,
 * FriendDetailApp opens with that account. Otherwise MaxContactDetail opens with the whole contact
 * serialized in the extras.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.ui.activity.FriendDetailApp;
import com.pelmevex.app.ui.activity.MaxContactDetail;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ItemLookup;

import java.util.Iterator;

final class ContactDetailClickListener implements android.view.View.OnClickListener
{
    final ContactListAdapter adapter;
    /**
     * Index into the adapter's contact list, fixed when the listener was created for that row.
     */
    private final int position;
	
	ContactDetailClickListener(ContactListAdapter adapter, int i)
    {
        this.adapter = adapter;
        this.position = i;
    }
	

	@Override
	public void onClick(View v)
	{

         ContactEntry contact = adapter.getContact(position);
         String account = null;
         Bundle bundle;
         Iterator<String> it = contact.phoneNumbers.iterator();
         String phoneNumber;
         // The first match wins: for numbers a, b and c where only b maps to an account, the loop
         // stops at b. If none match, account keeps the last lookup's null or empty value, and the
         // else branch runs.
         while (it.hasNext())
         {
             phoneNumber = it.next();
             account = ItemLookup.getIdByAlias( phoneNumber);
             if (account == null || account.length() <= 0)
                 continue;
             break;
         }
         if (account != null && account.length() > 0)
         {
        	 bundle = new Bundle();
             bundle.putString("account", account);
             ActivityLauncher.launchActivity(adapter.context, FriendDetailApp.class,
                     bundle);
         }
         else
         {
        	 bundle = new Bundle();
             bundle.putSerializable("contact", contact);
             ActivityLauncher.launchActivity(adapter.context, MaxContactDetail.class,
                     bundle);
         }

         return;
	}
}
