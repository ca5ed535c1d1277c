/*
 * Opens the detail activity for a tapped mix item. The tag picks the app from adapter.items only
 * to read its id. The list sent along is the producer's dataList, and zone and type are both fixed
 * at 1.
 */
package com.norvarel.jifenqiang.templateview;

import android.content.Intent;
import android.view.View;

import com.norvarel.jifenqiang.JiFenQiangDetailActivity;
import com.norvarel.jifenqiang.model.AppInfo;

final class MixDetailClickListener implements View.OnClickListener {
    private MixNewAdapter adapter;

    MixDetailClickListener(MixNewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // MixNewAdapter.getView sets this tag to the row position on the item layout.
        AppInfo appInfo = (AppInfo) this.adapter.items.get(((Integer) view.getTag()).intValue());
        int softId = appInfo.appId;
        String packageName = appInfo.packageName;
        String apkPath = appInfo.fileName;
        Intent intent = new Intent(this.adapter.context, JiFenQiangDetailActivity.class);
        intent.putExtra("detail_softid", softId);
        // The detail screen gets produce.dataList rather than adapter.items, so the id it receives
        // must appear in that list.
        intent.putExtra("detail_applist", this.adapter.produce.dataList);
        intent.putExtra("detail_adzone", 1);
        intent.putExtra("detail_currid", this.adapter.produce.currId);
        intent.putExtra("detail_madtype", 1);
        this.adapter.context.startActivity(intent);
    }
}
