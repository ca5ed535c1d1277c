package com.pelmevex.app.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (an APK offered by a web page) through the system DownloadManager into the
 * public Download folder; without a DownloadManager the link is handed to the browser.
 */
public final class DownloadHelper {
    private static DownloadHelper instance;

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public long download(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return -1;
        }
        String name = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (name != null && name.length() > 0) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        }
        new MessageDialog(activity, "正在下载，请稍候");
        return dm.enqueue(request);
    }
}
