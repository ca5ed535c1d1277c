/*
 * Opens the tapped app from the detail list. It shows the loading dialog, records the position,
 * loads that app by id with the current madType and refreshes the adapter.
 */
package com.norvarel.jifenqiang;

import android.view.View;
import android.widget.AdapterView;

import com.norvarel.jifenqiang.model.AppInfo;

final class DetailItemClickListener implements AdapterView.OnItemClickListener {
    private JiFenQiangDetailActivity activity;

    DetailItemClickListener(JiFenQiangDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // isBinding blocks further taps. DetailHandler clears it only when zone data fails or
        // arrives without an app.
        if (!this.activity.isBinding) {
            this.activity.showLoadingDialog(this.activity);
            this.activity.isBinding = true;
            this.activity.selectedIndex = position;
            this.activity.loadApp(((AppInfo) this.activity.appList.get(position)).appId, this.activity.madType);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
