package com.pelmevex.app.ui.adapter;

import android.view.View;

import com.pelmevex.app.util.CallDispatcher;

/**
 * Dials the contact at the stored position.
 */
final class ContactDialClickListener implements android.view.View.OnClickListener
{

	final ContactListAdapter adapter;
    private final int position;
	
	ContactDialClickListener(ContactListAdapter adapter, int i)
    {
        this.adapter=adapter;
        this.position = i;
    }
	

	@Override
	public void onClick(View v)
	{
		 // Only the first number is dialled. A contact with no numbers is not dialled.
		 if (adapter.getContact( position).phoneNumbers.isEmpty())
		 	return;
		 CallDispatcher.dispatchCall(adapter.context,
		 ((String)adapter.getContact( position).phoneNumbers.get(0)));
		 return;
	}
}
