/*
 * Holds the child views of one message row so that MsgListAdapter can reuse them when rows are
 * recycled.
 */
package com.pelmevex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MsgViewHolder {
    TextView phoneView;
    TextView contentView;
    ImageView deleteView;
    TextView unreadView;
    ImageView checkBox;
    TextView timeView;
    final MsgListAdapter adapter;

    private MsgViewHolder(MsgListAdapter adapter2) {
        adapter = adapter2;
    }

    /**
     * The byte argument is ignored; this constructor only records the adapter.
     */
    MsgViewHolder(MsgListAdapter adapter2, byte b) {
        adapter = adapter2;
    }
}
