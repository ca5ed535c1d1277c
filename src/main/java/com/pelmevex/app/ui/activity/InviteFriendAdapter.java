/*
 * Binds contacts to invite-list rows and supplies the filter that narrows them. getView fills each
 * row's avatar, name and first phone number, highlights the search keyword, and marks the check
 * image from the activity's selectedIds, which hold contact status values as strings. Each row
 * container is tagged with its contact and each check image with its status, and the click
 * listeners read these tags back. findPosition maps an index letter to the first contact with that
 * nickname and caches the answer until setFriends replaces the list.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.ContactEntry;

import java.util.HashMap;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;

public final class InviteFriendAdapter extends BaseAdapter
  implements Filterable
{
  final MaxInviteFriend activity;
  List friends;
  /**
   * Maps a letter to its first matching index, or to -1 when none matches; setFriends clears it.
   */
  private HashMap positionCache;
  /**
   * When non-empty, getView highlights matches of this text, compared in lowercase.
   */
  private String keyword;
  private FriendFilter filter;
  /**
   * Holder of the row most recently bound; getView reassigns it on every call.
   */
  private InviteFriendViewHolder holder;

  public InviteFriendAdapter(MaxInviteFriend activity, List friends)
  {
    this.activity = activity;
    this.friends = friends;
    this.positionCache = new HashMap();
  }

  private static SpannableStringBuilder highlightText(int color, String text, int start, int end)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of the range does not
    // take the colour. start and end are character offsets into text.
    builder.setSpan(new ForegroundColorSpan(color), start, end, 33);
    return builder;
  }

  // Sets the activity's select-all flag and the button text from the current list
  static void refreshSelectAllState(InviteFriendAdapter adapter)
  {
    // Starts true and turns false at the first contact whose status is not in selectedIds. An
    // empty list therefore counts as all selected and gets the cancel-select-all label.
    adapter.activity.allSelected = true;
    for (ContactEntry contact : (List<ContactEntry>) adapter.friends)
    {
      if (!adapter.activity.selectedIds.contains(String.valueOf(contact.status)))
      {
        adapter.activity.allSelected = false;
        break;
      }
    }
    if (!adapter.activity.allSelected)
      ((Button)adapter.activity.findViewById(R.id.select_all)).setText("全选");
    else
      ((Button)adapter.activity.findViewById(R.id.select_all)).setText("取消全选");
  }

  public final List getFriends()
  {
    return this.friends;
  }

  public final void setKeyword(String keyword)
  {
    this.keyword = keyword;
  }

  public final void setFriends(List friends)
  {
    this.friends = friends;
    this.positionCache.clear();
  }

  public final int findPosition(String letter)
  {
    int i = 0;
    // Misses are cached too: a letter with no match stores -1, so later calls skip the scan.
    if (!this.positionCache.containsKey(letter))
    {
      int j = -1;
      for (i = 0; i < this.friends.size(); i++)
      {
        ContactEntry contact = (ContactEntry)this.friends.get(i);
        // A contact matches when its nickname equals the letter ignoring case; null nicknames
        // never match. For example, nicknames [a, b, b] and letter "B" give 1.
        if ((contact.nickname == null) || (!contact.nickname.equalsIgnoreCase(letter))) {
          continue;
        }
        j = i;
        break;
      }
      this.positionCache.put(letter, j);
      return j;
    }
    i = ((Integer)this.positionCache.get(letter)).intValue();
    return i;
  }

  @Override
  public final int getCount()
  {
    return this.friends.size();
  }

  @Override
  public final Filter getFilter()
  {
    if (this.filter == null)
      this.filter = new FriendFilter(this);
    return this.filter;
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself, not the contact, so callers must read friends to get the entry.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row inflates its views once and stores the holder as its tag; a recycled row reads the
    // holder back from that tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.invite_friend_list_item, null);
      this.holder = new InviteFriendViewHolder(this);
      this.holder.container = convertView.findViewById(R.id.invite_item_layout);
      this.holder.headCornerView =(ImageView)convertView.findViewById(R.id.btn_item_head_conner);
      this.holder.headView =(ImageView)convertView.findViewById(R.id.btn_item_head);
      this.holder.nameView = (TextView)convertView.findViewById(R.id.InviteFriendName);
      this.holder.phoneView = (TextView)convertView.findViewById(R.id.InviteFriendPhone);
      this.holder.checkBox =(ImageView)convertView.findViewById(R.id.CheckBox);
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((InviteFriendViewHolder)convertView.getTag());
    }
    ContactEntry contact = (ContactEntry)this.friends.get(position);
    this.holder.position = position;
    // The default head is set first so that, when one exists, a recycled row drops the previous
    // contact's photo. A stored photo then replaces it when status is positive.
    if(MaxApplication.getInstance().getDefaultHeadDrawable()!=null)
    	this.holder.headCornerView.setImageDrawable(MaxApplication.getInstance().getDefaultHeadDrawable());
    if (contact.status > 0)
    {
      Drawable photo = ContactManager.loadPhoto(this.activity.context.getContentResolver(), contact.status);
      if (photo != null)
        this.holder.headCornerView.setImageDrawable(photo);
    }
	if((this.keyword!=null) && (!"".equals(this.keyword)))
	{
		TextView nameView = this.holder.nameView;
		TextView phoneView = this.holder.phoneView;
		if ((contact != null) && (contact.phoneNumbers != null))
		{
		    String lowerKeyword = contact.displayName;
		    if (lowerKeyword == null)
		    {
		      lowerKeyword = "";
		      // A null display name is replaced with an empty string on the contact itself, so the
		      // lowercasing below cannot fail.
		      contact.displayName = lowerKeyword;
		    }
		    lowerKeyword = this.keyword.toLowerCase();
		    String lowerName = contact.displayName.toLowerCase();
		    String phone = "";
		    if ((contact.phoneNumbers != null) && (contact.phoneNumbers.size() > 0))
		    {
		      phone = (String)contact.phoneNumbers.get(0);
		    }
		    if (lowerName.contains(lowerKeyword))
		    {
		    	int i = Color.parseColor("#a98054");
		    	// For example, keyword "Li" with name "Bo Li" gives lowercased "bo li", index 3,
		    	// and a coloured span over characters 3 to 5 of the original name.
		    	int j = lowerName.indexOf(lowerKeyword);
		    	int k = lowerName.indexOf(lowerKeyword);
		    	SpannableStringBuilder highlighted = highlightText(i, contact.displayName, j, k + lowerKeyword.length());
		    	nameView.setText(highlighted);
		    } else {
		      nameView.setText(contact.displayName);
		    }
		    // The phone is matched as stored against the lowercased keyword, so digits match
		    // directly.
		    if (phone.contains(lowerKeyword))
		    {
		    	int i = Color.parseColor("#a98054");
		    	int j = phone.indexOf(lowerKeyword);
		    	int k = phone.indexOf(lowerKeyword);
		    	SpannableStringBuilder highlighted = highlightText(i, phone, j, k + lowerKeyword.length());
		    	phoneView.setText(highlighted);
		    } else {
		      phoneView.setText(phone);
		    }
		}
	}
    else
    {
      this.holder.nameView.setText(contact.displayName);
      if ((contact.phoneNumbers != null) && (contact.phoneNumbers.size() > 0))
      {
          this.holder.phoneView.setText((CharSequence)contact.phoneNumbers.get(0));
      }
      else
      {
          this.holder.phoneView.setText("");
      }
    }
    // This Integer tag lets the invite dialog find the check image with findViewWithTag.
    this.holder.checkBox.setTag(Integer.valueOf(contact.status));
    this.holder.checkBox.setBackgroundResource(this.activity.selectedIds.contains(String.valueOf(contact.status)) ? R.drawable.invite_message_select_pressed : R.drawable.invite_message_select_none);
    // The click listener reads the contact back from this tag.
    this.holder.container.setTag(contact);
    this.holder.container.setOnClickListener(new InviteItemClickListener(this));
    return convertView;
  }
}
