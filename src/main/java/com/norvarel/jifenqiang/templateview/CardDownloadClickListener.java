/*
 * Handles a tap on a card's download button. The clicked view's Integer tag indexes the shared app
 * list, and the app's state decides the outcome. An installed app opens the detail activity with
 * the same extras the card item listener sends. An APK file that is already downloaded goes to the
 * installer. Any other app is queued with the DownloadManager singleton.
 */
package com.norvarel.jifenqiang.templateview;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.norvarel.jifenqiang.JiFenQiangDetailActivity;
import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.ArrayList;

final class CardDownloadClickListener implements View.OnClickListener {
    private final ArrayList list;
    private CardStyleProduce produce;

    CardDownloadClickListener(CardStyleProduce produce, ArrayList list) {
        this.list = list;
        this.produce = produce;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Log.e("", "点击进入应用");
        // The tag must be an Integer position set when the card was bound; a missing tag or a
        // position past the list end throws here.
        AppInfo appInfo = (AppInfo) list.get(((Integer) view.getTag()).intValue());
        String packageName = appInfo.packageName;
        String apkPath = appInfo.fileName;
        if (SystemUtils.isPackageInstalled(produce.context, packageName)) {
            int softId = appInfo.appId;
            // Example: type "12" gives adZone 2 and madType 1, type "31" gives adZone 1 and
            // madType 4, and any other type gives 1 for both.
            int adZone = produce.type.equalsIgnoreCase("12") ? 2 : 1;
            int madType = produce.type.equalsIgnoreCase("31") ? 4 : 1;
            Intent intent = new Intent(produce.context, JiFenQiangDetailActivity.class);
            intent.putExtra("detail_softid", softId);
            intent.putExtra("detail_applist", list);
            intent.putExtra("detail_adzone", adZone);
            intent.putExtra("detail_currid", produce.currId);
            intent.putExtra("detail_madtype", madType);
            produce.context.startActivity(intent);
        } else if (SystemUtils.isDownloaded(appInfo.fileName)) {
            SystemUtils.installApk(produce.context, appInfo.fileName);
        } else {
            Log.e("", "点击下载");
            DownloadManager.getInstance().startDownload(produce.context, appInfo);
        }
    }
}
