/*
 * Binds call records to the rows of a ListView. Each row's display name comes from the
 * application's name maps, and its area label comes from the record, the application's label cache
 * or an asynchronous lookup. The constructor registers a ScrollListener on the list. Once that
 * listener has set scrolling, getView starts no lookups of its own, and loadVisibleLabels, run
 * when the list comes to rest, asks for labels of the visible rows. Per-row click, long-click and
 * detail listeners read package fields such as selectMode and selectedRecords to choose between
 * calling, opening details and multi-selection, and selection changes are reported through
 * uiHandler.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactImageLoader;
import com.pelmevex.app.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;

public final class CallRecordAdapter extends BaseAdapter
{
	/**
	 * Reassigned on every getView call, so updateTypeStyle writes into whichever row was bound
	 * last and must run after getView has set this field for the current row.
	 */
	private CallRecordViewHolder holder;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Together with lastVisible, holds the range that loadVisibleLabels handled last, so an
	 * unchanged range is skipped.
	 */
	int firstVisible;
	/**
	 * Handed to FriendInfoRequest by CallRecordDetailListener; ContactHandler turns a successful
	 * reply into the friend info screen.
	 */
	Handler handler = new ContactHandler(this);
	int lastVisible;
	ListView listView;
	List records;
	/**
	 * Set by ScrollListener on touch scroll or fling; while true, getView leaves label lookups to
	 * loadVisibleLabels.
	 */
	boolean scrolling = false;
	/**
	 * Membership is decided by List.contains, that is by CallRecord.equals.
	 */
	List selectedRecords;
	boolean selectMode;
	/**
	 * Receives code 41 when select mode is entered and code 42 after each selection toggle.
	 */
	Handler uiHandler;

	public CallRecordAdapter(Context paramContext, List paramList, ListView paramListView, Handler paramHandler)
	{
		this.records = paramList;
		this.listView = paramListView;
		this.context = paramContext;
		this.uiHandler = paramHandler;
		this.selectedRecords = new ArrayList();
		// setOnScrollListener replaces any scroll listener the list already had.
		this.listView.setOnScrollListener(new ScrollListener(this));
	}

	private void updateTypeStyle(int paramInt1, int paramInt2)
	{
		this.holder.nicknameView.setTextColor(paramInt1);
		this.holder.typeIcon.setImageResource(paramInt2);
	}

	/**
	 * Finds the row's call image by the record tag that getView sets, so the same record object
	 * must have been bound to a visible row.
	 */
	void toggleSelection(CallRecord record)
	{
		if (this.selectedRecords.contains(record))
		{
			this.selectedRecords.remove(record);
			((ImageView)this.listView.findViewWithTag(record))
					.setImageResource(R.drawable.invite_message_select_none);
		}
		else
		{
			this.selectedRecords.add(record);
			((ImageView)this.listView.findViewWithTag(record))
					.setImageResource(R.drawable.invite_message_select_pressed);
		}
		// Sent on both add and remove, so the owner of uiHandler sees every change.
		this.uiHandler.sendEmptyMessage(42);
	}

	// looks up the missing area labels of the rows that became visible
	void loadVisibleLabels()
	{
		// Example: with 20 records and a last visible position of 22, last is clamped to 19 so
		// getRecord stays in range.
		int first = this.listView.getFirstVisiblePosition();
		int last = this.listView.getLastVisiblePosition();
		if (last >= this.records.size())
			last = this.records.size() - 1;
		if ((this.lastVisible != last) || (this.firstVisible != first))
		{
			this.firstVisible = first;
			this.lastVisible = last;
			for (int index = first; index <= last; index++)
			{
				String mobile = getRecord(index).getLocation();
				String label = MaxApplication.getInstance().getAreaLabel(mobile);
				// A lookup starts only when the record has no stored extra and the cache has no
				// label; a cached label is copied into the record on the next getView.
				if (((getRecord(index).getExtra() == null) || (getRecord(index).getExtra().length() == 0)) && (label == null))
					ContactImageLoader.getInstance().lookupLabel(this.context, mobile, index, new NameLookupCallback(this));
			}
		}
	}

	/**
	 * Replaces the current selection rather than adding to it.
	 */
	public final void addSelectedRecords(List paramList)
	{
		this.selectedRecords.clear();
		this.selectedRecords.addAll(paramList);
	}

	public final void clearSelectedRecords()
	{
		this.selectedRecords.clear();
	}

	public final void exitSelectMode()
	{
		this.selectMode = false;
	}

	@Override
	public final int getCount()
	{
		return this.records.size();
	}

	public final List getRecords()
	{
		return this.records;
	}

	public final CallRecord getRecord(int paramInt)
	{
		return (CallRecord)this.records.get(paramInt);
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return getRecord(paramInt);
	}

	public final List getSelectedRecords()
	{
		return this.selectedRecords;
	}

	@Override
	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			// Uses the string value of Context.LAYOUT_INFLATER_SERVICE.
			this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
			this.holder = new CallRecordViewHolder(this);
			view = this.inflater.inflate(R.layout.callrecord_list, null);
			this.holder.nicknameView = ((TextView)view.findViewById(R.id.callrecord_nickname));
			this.holder.areaView = ((TextView)view.findViewById(R.id.area));
			this.holder.typeIcon = ((ImageView)view.findViewById(R.id.img_callrecord_type));
			view.setTag(this.holder);
		}
		else
		{
			// A recycled row carries its holder as its tag, set when it was inflated.
			this.holder = ((CallRecordViewHolder)view.getTag());
		}
		CallRecord record = getRecord(position);
		String callRecordId = record.getLocation();
		ImageView recordCallView = (ImageView)view.findViewById(R.id.record_call);
		// This tag lets toggleSelection find the image again by record.
		recordCallView.setTag(record);
		if (this.selectMode)
			recordCallView.setImageResource(this.selectedRecords.contains(record) ? R.drawable.invite_message_select_pressed : R.drawable.invite_message_select_none);
		else
			recordCallView.setImageResource(R.drawable.record_list_call);

		// resolve the display name from the cached name maps
		if (callRecordId.length() > 9)
		{
			// Ids of exactly ten characters that do not start with "0" are looked up in
			// accountNameMap. Other ids longer than nine characters are looked up in phoneNameMap.
			// Ids of nine characters or fewer keep their stored name.
			if ((callRecordId.length() == 10) && (!callRecordId.startsWith("0")))
			{
				if (MaxApplication.getInstance().accountNameMap.containsKey(callRecordId))
				{
					record.setName((String)MaxApplication.getInstance().accountNameMap.get(callRecordId));
					// Accounts known in accountNameMap get their location replaced by the first
					// alias and saved through RecordDao. callRecordId still holds the old id for
					// the rest of this call, so the area tag and label lookup below use it until
					// the next bind.
					String phoneNumber = ItemLookup.getFirstAliasById(callRecordId);
					if ((phoneNumber != null) && (phoneNumber.length() > 0))
					{
						record.setLocation(phoneNumber);
						Context localContext = this.context;
						RecordDao.updatePhoneById(record.getId(), phoneNumber);
					}
				}
				else
				{
					// Clearing the name makes the row fall back to showing the id.
					record.setName("");
				}
			}
			else if (MaxApplication.getInstance().phoneNameMap.containsKey(callRecordId))
			{
				record.setName((String)MaxApplication.getInstance().phoneNameMap.get(callRecordId));
			}
			else
			{
				record.setName("");
			}
		}

		// Example: a record whose name is null or "" shows its location id instead.
		String recordName = ((record.getName() != null) && (record.getName().length() != 0)) ? record.getName() : callRecordId;
		this.holder.nicknameView.setText(recordName);
		// Listeners are rebuilt on each bind because a recycled row now shows a different position
		// and record.
		view.findViewById(R.id.record_call).setOnClickListener(new CallRecordClickListener(this, position, record));
		view.findViewById(R.id.call).setOnLongClickListener(new CallRecordLongClickListener(this, record));
		view.findViewById(R.id.call).setOnClickListener(new CallRecordDetailListener(this, position, record));
		String str2 = record.getRelativeDate();
		((TextView)view.findViewById(R.id.callrecord_time)).setText(str2);
		// Statuses 1 and 3 pass 0 as the icon resource. Any other status leaves the color and icon
		// the recycled row already had.
		switch (record.getStatus())
		{
		case 1:
			updateTypeStyle(-16777216, 0);
			break;
		case 2:
			updateTypeStyle(-16777216, R.drawable.detail_dial);
			break;
		case 3:
			updateTypeStyle(-3407872, 0);
			break;
		default:
			break;
		}

		// The area view is tagged with the id so LabelLookupCallback and NameLookupCallback can
		// find it with findViewWithTag.
		view.findViewById(R.id.area).setTag(callRecordId);
		String str1 = getRecord(position).getExtra();
		if ((str1 != null) && (str1.length() > 0))
			this.holder.areaView.setText(str1);
		else
		{
			String str3 = MaxApplication.getInstance().getAreaLabel(callRecordId);
			if ((str3 != null) && (str3.length() > 0))
			{
				this.holder.areaView.setText(str3);
				// Storing the cached label as extra lets later binds skip the cache.
				getRecord(position).setExtra(str3);
			}
			else
			{
				this.holder.areaView.setText("");
				// While scrolling is set, no lookup is started here; loadVisibleLabels covers the
				// row once the list is idle.
				if (!this.scrolling)
					ContactImageLoader.getInstance().lookupLabel(this.context, callRecordId, position, new LabelLookupCallback(this));
			}
		}
		return view;
	}

	public final void setRecords(List paramList)
	{
		this.records = paramList;
	}
}
