/*
 * Filters the friend-pick list by a typed query for FriendPickAdapter. performFiltering builds a
 * match list on the filter's worker thread. publishResults then runs on the UI thread, writes that
 * list back into the activity's contacts, search text and friendAdapter, and notifies the owning
 * adapter. Matching always runs against a copy of the contact list taken on the first pass, so
 * each query is tested against the full list rather than the last result.
 */
package com.pelmevex.app.ui.activity;

import android.widget.Filter;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FriendFilter2 extends Filter {
    FriendFilter2(FriendPickAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Null values leave the activity's contacts and search text as they were; the notify step
        // below still runs.
        if ((ArrayList)results.values != null) {
            this.owner.activity.searchText = this.owner.activity.searchBox.getText().toString();
            this.owner.activity.contacts = (ArrayList)results.values;
            this.owner.activity.friendAdapter.setItems(this.owner.activity.contacts);
        }
        // A zero count invalidates the owner instead of reporting a change.
        if (results.count > 0) {
            this.owner.notifyDataSetChanged();
            return;
        }
        this.owner.notifyDataSetInvalidated();
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Snapshot of the full list, taken on the first filter pass
        if (this.originalList == null) {
            this.originalList = new ArrayList(this.owner.activity.contacts);
        }
        // An empty or null query returns the whole snapshot, which restores the unfiltered list.
        if (constraint == null || constraint.length() == 0) {
            filterResults.values = this.originalList;
            filterResults.count = this.originalList.size();
            return filterResults;
        }
        // Only the query is lowercased here. The display name, the joined parts and their
        // initials are lowercased before matching.
        String query = constraint.toString().toLowerCase();
        List<ContactEntry> source = this.originalList;
        ArrayList<ContactEntry> filtered = new ArrayList<ContactEntry>(source.size());
        Iterator<ContactEntry> iterator = source.iterator();
        while (iterator.hasNext()) {
            ContactEntry entry = iterator.next();
            if (entry == null) continue;

            // For parts {"Li", "Ming"} the first buffer becomes "Li Ming " and the second "LM", so
            // a query of "lm" matches through the initials.
            StringBuffer stringbufferA = new StringBuffer();
            StringBuffer stringbufferB = new StringBuffer();
            if (entry.phoneList != null){
                for (int j = 0; j < entry.phoneList.length; j++){
                    stringbufferA.append(entry.phoneList[j]+" ");
                    if(entry.phoneList[j].length()>0){
                        stringbufferB.append(entry.phoneList[j].charAt(0));
                    }
                }
            }
            // Match on display name, the joined parts, their initials, then any phone number
            if (entry.displayName != null && entry.displayName.toLowerCase().contains(query)) {
                filtered.add(entry);
                continue;
            }
            if(stringbufferA.length()>0 && stringbufferA.toString().toLowerCase().contains(query)){
                filtered.add(entry);
                continue;
            }
            if(stringbufferB.length()>0 &&stringbufferB.toString().toLowerCase().contains(query)){
                filtered.add(entry);
                continue;
            }
            // Numbers are compared with the query as typed, by substring, so "0013" matches
            // "13800138000".
            Iterator<String> numbers = entry.phoneNumbers.iterator();
            while (numbers.hasNext()) {
                if (numbers.next().contains(query)) {
                    filtered.add(entry);
                    break;
                }
            }
        }
        filterResults.values = filtered;
        filterResults.count = filtered.size();
        return filterResults;
    }

    /**
     * Stays null until the first performFiltering call, then holds that snapshot for the life of
     * this filter.
     */
    private ArrayList originalList = null;
    final FriendPickAdapter owner;
}
