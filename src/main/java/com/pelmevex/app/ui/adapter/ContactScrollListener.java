/*
 * Whenever the contact list's scroll state changes while the CallRecordView table layout is
 * visible, the listener toggles the main activity's bottom-bar call view to close it. onScroll
 * does nothing.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.pelmevex.app.ui.view.CallRecordView;

import pelmevex.max.project.im.MaxApplication;

final class ContactScrollListener implements AbsListView.OnScrollListener
{
	final ContactListAdapter adapter;

	ContactScrollListener(ContactListAdapter ada)
	{
		this.adapter = ada;
	}

	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1)
	{
		if(CallRecordView.getInstance().tableLayout.getVisibility() == View.VISIBLE){
			MaxApplication.getInstance().getMainActivity().bottomBar.toggleCallView();
		}
	}

}
