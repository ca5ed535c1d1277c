/*
 * Filters the contact adapter by a text constraint. performFiltering builds its result from
 * sortedCache, a copy of the full list taken on the first filter. publishResults replaces
 * adapter.contacts with the filtered list, so later filters need that copy to see every contact. A
 * contact matches when the constraint appears in its display name, then in its phoneList words
 * joined by spaces, then in the first letters of those words, and finally in any of its phone
 * numbers, checked in that order.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.Filter;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactFilter extends Filter
{
    
    final ContactListAdapter adapter;
    
    private ContactFilter(ContactListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    ContactFilter(ContactListAdapter adapter, byte byte0)
    {
        this(adapter);
    }
    
    protected final Filter.FilterResults performFiltering(
            CharSequence constraint)
    {
        Filter.FilterResults filterresults = new Filter.FilterResults();
        // Stores the constraint text on the adapter. A null constraint is stored as the string
        // "null", because StringBuilder appends null that way.
        adapter.filterText = (new StringBuilder()).append(constraint).toString();
        if (adapter.sortedCache == null)
            adapter.sortedCache = new ArrayList(adapter.contacts);
        // A null or empty constraint returns the whole cached list, which restores every contact.
        if (constraint == null || constraint.length() == 0)
        {
        	filterresults.values = adapter.sortedCache;
        	filterresults.count = adapter.sortedCache.size();
        }
        else
        {
            // The constraint is lowercased, and displayName is lowercased before comparing.
            // For phoneList "zhang","wei" the entry text is "zhang wei " and the initials are
            // "zw", so "zw" matches.
            String s = constraint.toString().toLowerCase();
            ArrayList sortedcache = adapter.sortedCache;
            int i = sortedcache.size();
            ArrayList<ContactEntry> temlist = new ArrayList<ContactEntry>(i);
            Iterator<ContactEntry> itPool=sortedcache.iterator();
            while (itPool.hasNext())
            {
            	ContactEntry contactentry =itPool.next();
            	StringBuffer stringbuffer;
            	StringBuffer stringbuffer1;
            	// Null entries in the cache are skipped and never appear in the results.
            	if (contactentry != null) {
            		stringbuffer = new StringBuffer();
                    stringbuffer1 = new StringBuffer();
                    Iterator<String> itS;
                    String tmp;
                    if (contactentry.phoneList != null) {
                    	 itS = java.util.Arrays.asList(contactentry.phoneList).iterator();
                    	 while (itS.hasNext()) {
							tmp = itS.next();
							stringbuffer.append((new StringBuilder(String.valueOf(tmp)))
									.append(" ").toString());
							if (tmp.length() > 0)
								stringbuffer1.append(tmp.charAt(0));
						}
					}
                    if (contactentry.displayName == null
							|| !contactentry.displayName.toLowerCase().contains(s)) {
						if (stringbuffer.length() <= 0
								|| !stringbuffer.toString().toLowerCase()
										.contains(s)) {
							if (stringbuffer1.length() <= 0
									|| !stringbuffer1.toString()
											.toLowerCase().contains(s)) {
								// Phone numbers are compared to the lowercased constraint as they
								// are. contactPhone keeps the last number read, so the check after
								// the loop tells a match apart from simply running out of numbers.
								// A contact with no numbers leaves it null and is not added.
								itS = contactentry.phoneNumbers.iterator();
								String contactPhone = null;
								while (itS.hasNext()) {
									contactPhone = itS.next();
									if (contactPhone.contains(s)) {
										break;
									}

								}
								if (contactPhone != null
										&& contactPhone.contains(s))
									temlist.add(contactentry);
							} else {
								temlist.add(contactentry);
							}
						} else {
							temlist.add(contactentry);
						}
					} else {
						temlist.add(contactentry);
					}
				}
			}
            filterresults.values = temlist;
            filterresults.count = temlist.size();
        }
        return filterresults;
    }
    
    protected final void publishResults(CharSequence constraint,
            Filter.FilterResults results)
    {
        adapter.contacts = (ArrayList) results.values;
        // An empty result invalidates the data set instead of reporting a change.
        if (results.count > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
            adapter.notifyDataSetInvalidated();
    }
}
