/*
 * Writes a looked-up value s under key s1 into row i and into that contact's extras. The view is
 * found by the tag s1 followed by i, so s1 "k" at position 3 gives "k3". Its text becomes s1, two
 * spaces, then s, and extras maps s1 to s. A null or empty s, an i at or past the list size, or a
 * row with no such view changes nothing.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.TextView;

import com.pelmevex.app.util.ContactRowListener;

final class TextLoadCallback implements ContactRowListener
{
    
    final ContactListAdapter adapter;
    
    TextLoadCallback(ContactListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    //arg2 : name,arg0:position,arg1:value
    @Override
    public final void onResult(int i, String s, String s1)
    {
        if (s != null && !"".equals(s) && adapter.contacts != null 
        		&& i < adapter.contacts.size())
        {
            TextView textview = (TextView) adapter.listView.findViewWithTag((new StringBuilder(
                    String.valueOf(s1))).append(String.valueOf(i)).toString());
            if (textview != null)
            {
                textview.setText((new StringBuilder(
                        String.valueOf(s1))).append("  ").append(s).toString());
                adapter.getContact(i).extras.put(s1, s);
            }
        }
    }
}
