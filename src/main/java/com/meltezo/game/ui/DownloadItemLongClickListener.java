/*
 * Long-press handler for download list rows that does nothing except return true, which marks the
 * long press as consumed.
 */
package com.meltezo.game.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * <p>Title: 本地应用长按监听</p>
 */
final class DownloadItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{

	DownloadItemLongClickListener(DownloadManagerActivity downloadmanageactivity)
    {
    }

	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        return true;
    }

}
