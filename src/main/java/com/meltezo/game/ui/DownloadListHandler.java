package com.meltezo.game.ui;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Title:下载消息处理类</>
 *
 */
final class DownloadListHandler extends Handler
{

    DownloadListHandler(final DownloadManagerActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(final Message message)
    {
        // Message 0 rebuilds the download list from getAllDownload. It refills the existing list
        // in place, then redraws it or the empty panel.
        switch (message.what)
        {
            case 0:
            	activity.gameList.clear();
            	activity.gameList.addAll(activity.getAllDownload());
            	activity.refreshEmptyState();
                break;
        }
    }

    private DownloadManagerActivity activity;
}
