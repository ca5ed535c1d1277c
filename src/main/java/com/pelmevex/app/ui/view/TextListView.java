package com.pelmevex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical list of text lines (offer or invite notes). setItems and setItemTextColor take
 * effect on refresh().
 */
public class TextListView extends LinearLayout {
    private String[] items = new String[0];
    private int itemTextColor = 0xFF696969;

    public TextListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Starts empty. */
    public void initItems() {
        setOrientation(VERTICAL);
        clearLines();
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
    }

    public void clearLines() {
        this.items = new String[0];
        removeAllViews();
    }

    /** One TextView per item, in order; null items are skipped. */
    public void refresh() {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (String item : items) {
            if (item == null) {
                continue;
            }
            TextView line = new TextView(getContext());
            line.setText(item);
            line.setTextColor(itemTextColor);
            line.setTextSize(14);
            line.setPadding(0, padding, 0, padding);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
