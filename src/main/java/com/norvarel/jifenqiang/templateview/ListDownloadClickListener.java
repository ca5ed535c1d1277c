/*
 * Handles the action button of a list row. The view's Integer tag indexes adapter.items. An
 * installed app goes to SystemUtils.openOrInstall with its package name and APK file name. Any
 * other app starts a download through the DownloadManager singleton, with no separate check for an
 * already downloaded file.
 */
package com.norvarel.jifenqiang.templateview;

import android.view.View;

import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

final class ListDownloadClickListener implements View.OnClickListener {
    private ListViewAdapter adapter;

    ListDownloadClickListener(ListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be the row position set at bind time; a stale tag after the list changes
        // picks the wrong app or throws.
        AppInfo appInfo = (AppInfo) this.adapter.items.get(((Integer) view.getTag()).intValue());
        String packageName = appInfo.packageName;
        String apkPath = appInfo.fileName;
        if (SystemUtils.isPackageInstalled(this.adapter.context, packageName)) {
            SystemUtils.openOrInstall(packageName, apkPath, this.adapter.context);
        } else {
            DownloadManager.getInstance().startDownload(this.adapter.context, appInfo);
        }
    }
}
