package com.norvarel.jifenqiang;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.jifenqiang.ad.AdGroupRequest;
import com.norvarel.jifenqiang.ad.AdListRequest;
import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer list: a container that shows a loading row, asks the ad server for the offers
 * (the whole wall, or the recommended group) and is filled by AdResultHandler with the
 * template view the server's style names.
 */
final class AppWallView {
    Context context;
    ViewGroup container;
    TextView loadingText;
    ProgressBar progressBar;
    ProduceFactory produce;
    ArrayList apps;

    /**
     * @param group false: the whole wall, first page (message 257); true: the recommended group
     *              (message 258)
     */
    AppWallView(Context context, boolean group) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        layout.addView(progressBar);
        layout.addView(loadingText);
        container = layout;
        AdResultHandler handler = new AdResultHandler(this);
        if (group) {
            new Thread(new AdGroupRequest(context, handler, "1", "4")).start();
        } else {
            new Thread(new AdListRequest(context, handler, "1")).start();
        }
    }

    /** Queues the download of every recommended app that is not installed yet. */
    final void downloadMissingApps() {
        if (apps == null) {
            return;
        }
        for (Object group : apps) {
            for (Object item : (List) group) {
                AppInfo app = (AppInfo) item;
                if (!SystemUtils.isPackageInstalled(context, app.packageName)) {
                    DownloadManager.getInstance().startDownload(context, app);
                }
            }
        }
    }
}
