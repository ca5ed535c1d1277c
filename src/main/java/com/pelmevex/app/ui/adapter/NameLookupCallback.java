/*
 * Stores a looked-up label as the record's extra, turning null into "", and shows it in the
 * TextView tagged with paramString2 if that view is on screen. The record is updated even when its
 * row is not visible.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.TextView;

import com.pelmevex.app.util.ContactRowListener;

final class NameLookupCallback implements ContactRowListener
{
	final CallRecordAdapter adapter;

	NameLookupCallback(CallRecordAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onResult(int paramInt, String paramString1, String paramString2)
	{
		if (paramString1 == null)
			paramString1 = "";
		this.adapter.getRecord(paramInt).setExtra(paramString1);
		TextView localTextView = (TextView)this.adapter.listView.findViewWithTag(paramString2);
		if (localTextView != null)
			localTextView.setText(paramString1);
	}
}
