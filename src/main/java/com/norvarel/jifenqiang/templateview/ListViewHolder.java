/*
 * Holds the child views of one list row so a recycled row can be rebound without further lookups.
 */
package com.norvarel.jifenqiang.templateview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {
    public TextView action;
    public ImageView icon;
    public View itemView;
    public TextView name;
    public TextView rebate;
    public TextView status;

    ListViewHolder() {
    }
}
