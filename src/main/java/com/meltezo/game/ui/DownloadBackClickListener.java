/*
 * Click listener that closes the download manager screen by finishing the activity it was built
 * with.
 */
package com.meltezo.game.ui;

import android.view.View;

final class DownloadBackClickListener implements android.view.View.OnClickListener
{

	DownloadBackClickListener(DownloadManagerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
    {
        this.activity.finish();
    }

	
	private DownloadManagerActivity activity;
	
}
