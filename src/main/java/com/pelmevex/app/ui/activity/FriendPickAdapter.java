/*
 * Backs a contact picker list in which each row shows a contact's display name and first phone
 * number, and one chosen contact is marked with a check icon. The adapter keeps no list of its
 * own. It reads the activity's contacts list, so setItems and any outside reassignment of that
 * list both change what getCount, getItem and getView return. While the activity holds a non-empty
 * search text, getView tints the first case-insensitive match in the name and the first match in
 * the number. Each bound row gets a click listener that moves the check icon to that row and
 * records its contact as the activity's selection.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactEntry;

import java.util.List;

public final class FriendPickAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Check icon view currently shown as selected. It is written by getView when it binds the
	 * selected contact and by the row click listener, so the next click can hide it first.
	 */
	View selectedCheckIcon;
	final PickFriendToGiveActivity activity;
	/**
	 * Per-call scratch values for the row being bound; getView overwrites them on every call.
	 */
	private String nickName;
	private String telNum;
	private FriendFilter2 filter;

	public FriendPickAdapter(PickFriendToGiveActivity friendSelectActivity)
	{
		activity = friendSelectActivity;
	}

	/**
	 * Wraps content so that the characters from start (inclusive) to end (exclusive) draw in the
	 * given color. Callers pass indices found in a lower-cased copy, and these line up with the
	 * original only while lower-casing keeps the string's length.
	 */
	private static SpannableStringBuilder colorText(int color, String content,
			int start, int end)
	{
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(color), start, end, 33);
		return style;
	}

	/**
	 * Linear scan for the first contact whose nickname equals targetText, ignoring case. Contacts
	 * with a null nickname are skipped. Returns that index, or -1 when the list is null or nothing
	 * matches.
	 */
	public int findPosition(String targetText)
	{
		if (activity.contacts != null)
		{
			for (int i = 0; i < activity.contacts.size(); i++)
			{
				ContactEntry contactHelper = (ContactEntry) activity.contacts
						.get(i);
				if ((contactHelper.nickname != null)
						&& (contactHelper.nickname
								.equalsIgnoreCase(targetText)))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Stores the reference on the activity, so the adapter and the activity share one list.
	 */
	public void setItems(List list)
	{
		activity.contacts = list;
	}

	/**
	 * Precondition: activity.contacts is non-null, otherwise size() throws.
	 */
	public int getCount()
	{
		return activity.contacts.size();
	}

	/**
	 * The filter is built on the first call and then reused, so every filter request goes through
	 * one FriendFilter2 instance.
	 */
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new FriendFilter2(this);
		}
		return filter;
	}

	public Object getItem(int position)
	{
		return activity.contacts.get(position);
	}

	public long getItemId(int position)
	{
		// The row id is just the position, so ids do not stay attached to a contact when the list
		// changes.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		final ContactEntry contactHelper = (ContactEntry) activity.contacts
				.get(position);
		FriendPickViewHolder viewHolder;

		// Only new rows are inflated and have their child views looked up; recycled rows take the
		// holder stored as their tag.
		if (view == null)
		{

			view = LayoutInflater.from(activity.appContext).inflate(
					R.layout.pick_friend_item, null);
			viewHolder = new FriendPickViewHolder(this);
			viewHolder.nickNameView = (TextView) view
					.findViewById(R.id.nick_name);
			viewHolder.telNumView = (TextView) view
					.findViewById(R.id.tel_num);
			viewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv_friend_pick);
			viewHolder.pickLayout = (LinearLayout) view
					.findViewById(R.id.pick_friend_layout);
			view.setTag(viewHolder);
		} else
		{
			viewHolder = (FriendPickViewHolder) view.getTag();
		}

		nickName = contactHelper.displayName;
		// Precondition: the contact has at least one phone number, otherwise get(0) throws before
		// the null checks further down are reached.
		telNum = ((String) contactHelper.phoneNumbers.get(0));

		// A null or empty search text shows the name and number without highlighting.
		if ((activity.searchText == null)
				|| ("".equals(activity.searchText)))
		{
			viewHolder.nickNameView.setText(nickName);
			viewHolder.telNumView.setText(telNum);
		} else
		{
			//highlight the keywords in the name and the number
			TextView nameView = viewHolder.nickNameView;
			TextView phoneView = viewHolder.telNumView;

			if (contactHelper != null && contactHelper.phoneNumbers != null)
			{
				if (contactHelper.displayName == null)
				{
					// A null name is replaced with an empty string on the shared contact object
					// itself, so the toLowerCase call below cannot fail on it.
					contactHelper.displayName = "";
				}

				// Both the name and the keywords are lower-cased, so the name match ignores case;
				// the number is compared as it is. Example: a search for "Li" on "Alice" gives
				// keywords "li", name "alice" and indexOf 1, so characters 1 to 3 of "Alice" are
				// tinted.
				String keywords = activity.searchText.toLowerCase();
				String name = contactHelper.displayName.toLowerCase();
				String phonenum = "";

				if (contactHelper.phoneNumbers != null && contactHelper.phoneNumbers.size() > 0)
				{
					phonenum = (String) contactHelper.phoneNumbers.get(0);
				}
	
				if (name.contains(keywords))
				{
					nameView.setText(colorText(Color.parseColor("#a98054"),
							contactHelper.displayName, name.indexOf(keywords),
							name.indexOf(keywords) + keywords.length()));
					
				}
				else
				{
					nameView.setText(contactHelper.displayName);
				}

				if (phonenum.contains(keywords))
				{
					phoneView.setText(colorText(Color.parseColor("#a98054"),
							phonenum, (int) phonenum.indexOf(keywords),
							(int) (phonenum.indexOf(keywords) + keywords
							.length())));
				}
				else
				{
					phoneView.setText(phonenum);
				}
				
			}
		}

		// Visibility is set on every bind because rows are recycled. The selected row's icon is
		// also remembered so that the next click can hide it.
		if (activity.contactHelper != null
				&& activity.contactHelper.equals(contactHelper))
		{
			selectedCheckIcon = viewHolder.checkIcon;
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.checkIcon.setVisibility(View.INVISIBLE);
		}

		// A fresh listener on each bind ties the click to the contact this row currently shows,
		// not the one it showed before recycling.
		viewHolder.pickLayout.setOnClickListener(new FriendPickItemClickListener(
				this, contactHelper, viewHolder));

		return view;
	}
}
