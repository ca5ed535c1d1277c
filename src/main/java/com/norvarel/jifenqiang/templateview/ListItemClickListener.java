/*
 * Handles a tap on a list row. If the package is installed, it is passed to
 * SystemUtils.openOrInstall. Otherwise the detail activity opens with the app's id and the
 * adapter's whole list.
 */
package com.norvarel.jifenqiang.templateview;

import android.content.Intent;
import android.view.View;

import com.norvarel.jifenqiang.JiFenQiangDetailActivity;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.ArrayList;

final class ListItemClickListener implements View.OnClickListener {
    private ListViewAdapter adapter;

    ListItemClickListener(ListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppInfo appInfo = (AppInfo) this.adapter.items.get(((Integer) view.getTag()).intValue());
        int softId = appInfo.appId;
        String packageName = appInfo.packageName;
        String apkPath = appInfo.fileName;
        if (SystemUtils.isPackageInstalled(this.adapter.context, packageName)) {
            SystemUtils.openOrInstall(packageName, apkPath, this.adapter.context);
            // The return keeps installed apps from also opening the detail screen.
            return;
        }
        Intent intent = new Intent(this.adapter.context, JiFenQiangDetailActivity.class);
        intent.putExtra("detail_softid", softId);
        // items is declared as a List, so this cast throws if the adapter holds any other List
        // type.
        intent.putExtra("detail_applist", (ArrayList) this.adapter.items);
        // Rows always send zone 1, unlike the card listeners, which derive it from the producer
        // type.
        intent.putExtra("detail_adzone", 1);
        intent.putExtra("detail_currid", this.adapter.currId);
        // madType is sent as a boxed Integer built from adapter.type.
        intent.putExtra("detail_madtype", Integer.valueOf(this.adapter.type));
        this.adapter.context.startActivity(intent);
    }
}
