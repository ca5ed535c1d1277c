/*
 * Supplies a spinner from a fixed array of strings. The closed view shows plain text, and dropdown
 * rows show a check mark on selectedPosition. Observers are never stored, so the spinner receives
 * no change notifications. Neither view method reuses convertView; each call inflates a new row.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelmevex.app.R;

/**
 * Spinner adapter over a fixed string array. The dropdown checks the position that the spinner
 * had selected when getView last ran.
 */
public final class InviteSpinnerAdapter implements SpinnerAdapter {
    private Context context;
    private String[] values;
    private int selectedPosition;

    public InviteSpinnerAdapter(Context context, String[] values) {
        this.values = values;
        this.context = context;
    }

    /**
     * Scans the whole array, so the last equal entry wins, and 0 is returned when nothing matches.
     * Example: values {"a","b","a"} with "a" give 2.
     */
    public final int indexOfValue(String value) {
        int index = 0;
        for (int i = 0; i < this.values.length; ++i) {
            if (this.values[i].equals(value)) {
                index = i;
            }
        }
        return index;
    }

    public final String getValue(int position) {
        // There is no bounds check, so an out-of-range position throws
        // ArrayIndexOutOfBoundsException.
        return this.values[position];
    }

    @Override
    public final int getCount() {
        return this.values.length;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.spinner_item_layout, null);
        CheckedTextView checkedView = (CheckedTextView) view.findViewById(android.R.id.text1);
        checkedView.setText(this.values[position]);
        // The drawable for the selected row differs from the one for every other row.
        if (this.selectedPosition == position) {
            checkedView.setCheckMarkDrawable(R.drawable.invite_message_select_pressed);
        } else {
            checkedView.setCheckMarkDrawable(R.drawable.invite_message_select_none);
        }
        return view;
    }

    @Override
    public final Object getItem(int position) {
        return this.values[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(this.context).inflate(android.R.layout.simple_spinner_item, null);
        ((TextView) v.findViewById(android.R.id.text1)).setText(this.values[position]);
        // The selection is recorded from the spinner while rendering the closed spinner's view.
        if (parent instanceof AdapterView) {
            // getSelectedItemPosition can return AdapterView.INVALID_POSITION (-1); then no
            // dropdown row gets the selected check mark.
            this.selectedPosition = ((AdapterView<?>) parent).getSelectedItemPosition();
        } else {
            this.selectedPosition = position;
        }
        return v;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    /**
     * Observers are dropped, so notifyDataSetChanged-style updates never reach the spinner.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
