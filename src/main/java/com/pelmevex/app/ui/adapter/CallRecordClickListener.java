/*
 * Handles a tap on a record's call image. Outside select mode it dispatches a call to the location
 * currently at the bound position; in select mode it toggles the bound record's selection.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;

import com.pelmevex.app.util.CallDispatcher;

import pelmevex.max.model.CallRecord;

final class CallRecordClickListener implements View.OnClickListener
{
	final CallRecordAdapter adapter;
	private final int position;
	private final CallRecord record;

	CallRecordClickListener(CallRecordAdapter adapter, int position, CallRecord record)
	{
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (!this.adapter.selectMode)
			CallDispatcher.dispatchCall(this.adapter.context, this.adapter.getRecord(this.position).getLocation());
		else
			this.adapter.toggleSelection(this.record);
	}
}
