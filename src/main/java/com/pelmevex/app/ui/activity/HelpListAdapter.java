/*
 * Adapter for the help list. Each row shows the question and the answer at the same index of the
 * activity's two parallel arrays.
 */
package com.pelmevex.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevex.app.R;

public final class HelpListAdapter extends BaseAdapter {
    final HBHelpActivity activity;

    public HelpListAdapter(HBHelpActivity parent) {
        activity = parent;
    }

    public final int getCount() {
        // The count comes only from questions, so answers must have at least as many entries or
        // getView will go out of bounds.
        return activity.questions.length;
    }

    public final Object getItem(int position) {
        // No item object is exposed; rows are built from the array index alone.
        return null;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its two texts are replaced.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.help_item_view, null);
        }
        final TextView tv = (TextView) convertView.findViewById(R.id.title);
        final TextView content = (TextView) convertView.findViewById(R.id.content);
        tv.setText(activity.questions[position]);
        content.setText(activity.answers[position]);
        return convertView;
    }
}
