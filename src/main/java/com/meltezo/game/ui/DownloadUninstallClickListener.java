/*
 * Uninstall action of the download options dialog. It asks the system to remove the record's
 * package by starting an ACTION_DELETE intent.
 */
package com.meltezo.game.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meltezo.game.controller.database.DownloadRecord;

/**
 * <p>Title: 卸载应用监听</p>
 *
 */
final class DownloadUninstallClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    	// 转到系统卸载界面进行卸载
        DownloadManagerActivity.appContext.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:".concat(item.getPackageName()))));
    }

    DownloadUninstallClickListener(DownloadItemClickListener downloaditemclicklistener, DownloadRecord item)
    {
        this.item = item;
    }

    private final DownloadRecord item;
}
