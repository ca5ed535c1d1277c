/*
 * Handles a tap on a mix item's rebate button. An installed app goes to openOrInstall, and any
 * other app starts a download through the DownloadManager singleton.
 */
package com.norvarel.jifenqiang.templateview;

import android.view.View;

import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

final class MixItemClickListener implements View.OnClickListener {
    private MixNewAdapter adapter;
    /**
     * The position is fixed when the listener is built; getView makes a new listener on every
     * bind, so a recycled row always carries its current position.
     */
    private final int position;

    MixItemClickListener(MixNewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppInfo appInfo = (AppInfo) this.adapter.items.get(this.position);
        String packageName = appInfo.packageName;
        String apkPath = appInfo.fileName;
        if (SystemUtils.isPackageInstalled(this.adapter.context, packageName)) {
            SystemUtils.openOrInstall(packageName, apkPath, this.adapter.context);
        } else {
            DownloadManager.getInstance().startDownload(this.adapter.context, appInfo);
        }
    }
}
