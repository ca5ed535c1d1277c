/*
 * Shows transaction records, each a HashMap, in rows that have three text views. For each i from 0
 * to 2, the value of keys[i] is looked up in the row's map and its toString is shown in view
 * viewIds[i]. Rows alternate between two light greys by position, and convertView is reused when
 * it is given.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransactionInfoAdapter extends BaseAdapter {
    private ArrayList data;
    private LayoutInflater inflater;
    private int layoutId;
    private int[] viewIds;
    private String[] keys;
    private Context context;

    public TransactionInfoAdapter(Context context, ArrayList data, String[] keys, int[] viewIds) {
        this.context = (Context) context;
        this.data = data;
        // The row layout is fixed, whatever the caller passes.
        this.layoutId = (R.layout.fill_transacc_info_list);
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public final int getCount() {
        return data.size();
    }

    @Override
    public final Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The inflater is looked up only when a new row has to be inflated.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layoutId, null, false);
        }

        // Even positions get the lighter grey (241) and odd ones the darker (233); for example,
        // rows 0 and 2 are lighter and row 1 is darker.
        if (position % 2 == 0) {
            v.setBackgroundColor(Color.rgb(241, 241, 241));
        } else {
            v.setBackgroundColor(Color.rgb(233, 233, 233));
        }


        // Only the first three entries of keys and viewIds are read, so both arrays need at least
        // three. Each map must hold all three keys with non-null values, because toString on a
        // missing value throws NullPointerException.
        TextView text1 = (TextView) v.findViewById(viewIds[0]);
        text1.setText(((HashMap) data.get(position)).get(keys[0]).toString());

        TextView text2 = (TextView) v.findViewById(viewIds[1]);
        text2.setText(((HashMap) data.get(position)).get(keys[1]).toString());

        TextView text3 = (TextView) v.findViewById(viewIds[2]);
        text3.setText(((HashMap) data.get(position)).get(keys[2]).toString());
        return v;
    }

}
