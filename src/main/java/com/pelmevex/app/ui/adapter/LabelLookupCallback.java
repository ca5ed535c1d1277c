/*
 * Writes an area label for the record at paramInt into the TextView tagged with paramString2 and
 * into the record's extra. If no such view is on screen, the result is neither shown nor stored; a
 * null label is shown as empty text but stored as null.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.TextView;

import com.pelmevex.app.util.ContactRowListener;

final class LabelLookupCallback implements ContactRowListener
{
	final CallRecordAdapter adapter;

	LabelLookupCallback(CallRecordAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onResult(int paramInt, String paramString1, String paramString2)
	{
		TextView localTextView = (TextView)this.adapter.listView.findViewWithTag(paramString2);
		if (localTextView != null)
		{
			localTextView.setText(paramString1 == null ? "" : paramString1);
			this.adapter.getRecord(paramInt).setExtra(paramString1);
		}
	}
}
