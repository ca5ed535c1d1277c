/*
 * Open action of the download options dialog. It launches the record's app when its package is
 * installed, and otherwise starts installing the APK at the record's file path.
 */
package com.meltezo.game.ui;

import android.view.View;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.util.ActivityHelper;

/**
 * <p>Title: 打开应用监听</p>
 */
final class DownloadOpenClickListener implements android.view.View.OnClickListener 
{
	public final void onClick(View view)
    {
		// 已安装则打开应用，否则安装
        if(ActivityHelper.isAppInstalled(item.getPackageName(), DownloadManagerActivity.appContext)){
        	ActivityHelper.launchApp(item.getPackageName(), DownloadManagerActivity.appContext);
		}else{
			ActivityHelper.installApk(DownloadManagerActivity.appContext, item.getFilePath());
		}
    }

    /**
     * The item-click listener argument is not stored; only the record is kept.
     */
    DownloadOpenClickListener(DownloadItemClickListener downloaditemclicklistener, DownloadRecord item)
    {
        this.item = item;
    }

    private final DownloadRecord item;
}
