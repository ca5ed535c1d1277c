/*
 * Long-pressing a row outside select mode enters it: it notifies uiHandler, sets selectMode,
 * selects the pressed record and redraws every row with its selection image. In select mode a long
 * press changes nothing but is still consumed.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;

import pelmevex.max.model.CallRecord;

final class CallRecordLongClickListener implements View.OnLongClickListener
{
	final CallRecordAdapter adapter;
	private final CallRecord record;

	CallRecordLongClickListener(CallRecordAdapter adapter, CallRecord record)
	{
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public final boolean onLongClick(View paramView)
	{
		if (!this.adapter.selectMode)
		{
			this.adapter.uiHandler.sendEmptyMessage(41);
			this.adapter.selectMode = true;
			this.adapter.toggleSelection(this.record);
			this.adapter.notifyDataSetChanged();
		}
		return true;
	}
}
