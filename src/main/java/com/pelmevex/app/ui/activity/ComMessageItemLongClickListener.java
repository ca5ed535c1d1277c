/*
 * Long-press handler that offers a one-item delete menu titled with the row's phone text. It hands
 * the header-adjusted index to ComMessageDeleteListener.
 */
package com.pelmevex.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelmevex.app.R;

final class ComMessageItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final HBComMessageApp app;

    public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
	int i = paramInt - this.app.listView.getHeaderViewsCount();
        // Adapter position 0 gets no menu.
        if(paramInt != 0){
        	String[] arrayOfString = new String[1];
                arrayOfString[0] = "删除该聊天";
                new AlertDialog.Builder(this.app)
                        .setTitle(
                                ((TextView) paramView
                                        .findViewById(R.id.msg_list_phone)).getText())
                        .setItems(arrayOfString,
                                new ComMessageDeleteListener(this, i)).show();
        }
            // Returning true consumes the long press, so the list does not also deliver a normal
            // item click for it.
            return true;
    }

    ComMessageItemLongClickListener(HBComMessageApp paramHBComMessageApp) {
        this.app = paramHBComMessageApp;
    }
}
