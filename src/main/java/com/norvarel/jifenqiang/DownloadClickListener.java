/*
 * Click handler for a one-tap download. It logs, asks the static AppWallManager.wall to download
 * missing apps, then dismisses its dialog.
 */
package com.norvarel.jifenqiang;

import android.app.Dialog;
import android.view.View;

import com.norvarel.jifenqiang.util.Logger;

final class DownloadClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DownloadClickListener(Dialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("一键下载...");
        AppWallManager.wall.downloadMissingApps();
        this.dialog.dismiss();
    }
}
