/*
 * Filters the friend adapter's contacts by a typed keyword and swaps the result into that adapter.
 * performFiltering copies the adapter's current items into unfilteredItems the first time it runs,
 * so later queries search that full copy rather than the list a previous query already narrowed.
 * publishResults then replaces the adapter's visible items and notifies its observers. The query
 * text is also written into the adapter, where getView reads it to highlight matches.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.Filter;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FriendFilter extends Filter {
    final FriendListAdapter adapter;

    private FriendFilter(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Kept on the adapter so getView can highlight the keyword and turn pull-to-refresh off
        // while a query is active.
        this.adapter.filterText = constraint + "";
        // The copy is made only once; setItems sets it back to null, so the next pass copies the
        // new data.
        if (this.adapter.unfilteredItems == null) {
            this.adapter.unfilteredItems = new ArrayList(this.adapter.items);
        }

        // An empty query publishes the whole copy, which restores the unfiltered list.
        if (constraint == null || constraint.length() == 0) {
            ArrayList allItems = this.adapter.unfilteredItems;
            results.values = allItems;
            results.count = allItems.size();
        } else {
            // The keyword is lowercased once. Name, joined parts and initials are lowercased for
            // each entry, but phone numbers are compared as they are.
            String keyword = constraint.toString().toLowerCase();
            ArrayList source = this.adapter.unfilteredItems;
            int size = source.size();
            ArrayList matches = new ArrayList(size);
            Iterator entryIterator = ((List) source).iterator();

            while (entryIterator.hasNext()) {
                ContactEntry entry = (ContactEntry) entryIterator.next();
                if (entry != null) {
                    // Each phoneList part is appended followed by a space, and its first character
                    // goes into initials. Example: parts {"li","ming"} give joined "li ming " and
                    // initials "lm", so the keyword "lm" matches through the initials.
                    StringBuffer joined = new StringBuffer();
                    StringBuffer initials = new StringBuffer("");
                    if (entry.phoneList != null && entry.phoneList != null) {
                        Iterator partIterator = java.util.Arrays.asList(entry.phoneList).iterator();

                        while (partIterator.hasNext()) {
                            String part = (String) partIterator.next();
                            StringBuilder partBuilder = new StringBuilder(String.valueOf(part));
                            joined.append(partBuilder.append(" ").toString());
                            if (part.length() > 0) {
                                initials.append(part.charAt(0));
                            }
                        }
                    }

                    boolean matched = false;
                    // Checked in order: display name, then joined parts, then initials, then each
                    // phone number. The name check lowercases the name before comparing it with the
                    // lowercased keyword.
                    if (entry.displayName == null || !entry.displayName.toLowerCase().contains(keyword)) {
                        if (joined.length() > 0 && joined.toString().toLowerCase().contains(keyword)) {
                            matched = true;
                        } else if (initials.length() > 0 && initials.toString().toLowerCase().contains(keyword)) {
                            matched = true;
                        } else {
                            // This branch is reached only when no earlier check matched; the first
                            // number that contains the keyword ends the loop.
                            Iterator numberIterator = entry.phoneNumbers.iterator();

                            while (numberIterator.hasNext()) {
                                String number = (String) numberIterator.next();
                                if (number.contains(keyword)) {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        matched = true;
                    }

                    if (matched) {
                        matches.add(entry);
                    }
                }
            }

            results.values = matches;
            results.count = matches.size();
        }

        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Only the visible list is replaced and the copy is left as it was. A result with zero
        // matches invalidates the data set instead of reporting a change.
        this.adapter.items = (ArrayList) results.values;
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }

    }

    FriendFilter(FriendListAdapter adapter, byte unused) {
        this(adapter);
    }
}
