/*
 * Filters the invite adapter's contacts by a search string. performFiltering builds the matching
 * list on the Filter's worker thread, and publishResults swaps it into the adapter on the UI
 * thread. A contact matches if its display name contains the lowercased text, or if its phoneList
 * text or any of its phoneNumbers contains it.
 */
package com.pelmevex.app.ui.activity;

import android.widget.Filter;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.List;

final class FriendFilter extends Filter
{
  final InviteFriendAdapter adapter;
  private ArrayList allFriends = null;

  FriendFilter(InviteFriendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  protected final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    // The full list is copied once, on the first filtering, and every later call filters that
    // copy; an empty constraint returns the copy unchanged.
    if (this.allFriends == null)
      this.allFriends = new ArrayList(this.adapter.friends);
    if ((constraint == null) || (constraint.length() == 0))
    {
      ArrayList source = this.allFriends;
      results.values = source;
      results.count = source.size();
    }
    else
    {
      // The constraint and names are lowercased; numbers are compared as stored.
      String str = constraint.toString().toLowerCase();
      ArrayList source = this.allFriends;
      ArrayList matches = new ArrayList(source.size());
      for (ContactEntry contact : (ArrayList<ContactEntry>) source)
      {
        if (contact == null)
          continue;
        if ((contact.displayName != null) && ((contact.displayName.toLowerCase().contains(str))))
        {
          matches.add(contact);
          continue;
        }
        // Arrays.toString yields bracketed, comma-separated text, so the search runs over that
        // joined form.
        if ((contact.phoneList != null) && ((java.util.Arrays.toString(contact.phoneList).contains(str))))
        {
          matches.add(contact);
          continue;
        }
        // A contact is added at most once, because each branch ends with continue or break after
        // adding it.
        for (String phone : (List<String>) contact.phoneNumbers)
        {
          if (!phone.contains(str))
            continue;
          matches.add(contact);
          break;
        }
      }
      results.values = matches;
      results.count = matches.size();
    }
    return results;
  }

  @Override
  protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    if ((ArrayList)results.values != null)
    {
      this.adapter.friends = ((ArrayList)results.values);
      this.adapter.activity.showSearchResult(this.adapter.friends);
    }
    // With zero matches the adapter is invalidated instead of refreshed, and select-all state is
    // not recomputed.
    if (results.count > 0)
    {
      this.adapter.notifyDataSetChanged();
      InviteFriendAdapter.refreshSelectAllState(this.adapter);
    }
    else
    {
      this.adapter.notifyDataSetInvalidated();
    }
  }
}
