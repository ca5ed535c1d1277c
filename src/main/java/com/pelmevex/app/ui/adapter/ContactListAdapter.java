/*
 * Adapts a contact list that, when not filtering, puts a frequent-contacts section before the main
 * contacts. getCount, getContact and getView share one position mapping, which switches to the
 * plain contacts list whenever filterText is non-empty. getView binds each row's name, first phone
 * number with a label, and avatar. The label comes from the contact's extras, the app's area label
 * or an async lookup. The avatar comes from the device photo, the image cache or an async load. In
 * filter mode the matched text is highlighted. The constructor attaches ContactScrollListener to
 * the list view.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactImageLoader;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;

/**
 * 联系人列表适配器
 * 
 */
public final class ContactListAdapter extends BaseAdapter implements Filterable
{

	/**
	 * A non-empty value puts the adapter in filter mode: the frequent section and its headers are
	 * dropped.
	 */
	String filterText;
	Context context;
	private ContactFilter filter;

	ListView listView;
	List<ContactEntry> contacts;
	private List frequentContacts;
	/**
	 * Holds the holder of the row most recently bound; each getView call replaces it.
	 */
	private ContactViewHolder holder;
	/**
	 * Dropped by setContacts because it belongs to the previous list.
	 */
	ArrayList<ContactEntry> sortedCache = null;

	public ContactListAdapter(Context context, List contacts, ListView ttll)
	{
		this.context = context;
		this.contacts = contacts;
		this.listView = ttll;
		listView.setOnScrollListener(new ContactScrollListener(this));
	}

	// 返回将 [start, end) 区间着色后的文本
	private static SpannableStringBuilder highlight(int color, String text, int start, int end)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	private boolean isFiltering()
	{
		return filterText != null && filterText.length() > 0;
	}

	/**
	 * Returns the first case-insensitive nickname match, shifted by the frequent count whenever
	 * that list is non-null, or -1 if none matches.
	 */
	public final int indexOfName(String name)
	{
		int index = -1;
		for (int i = 0; i < contacts.size(); i++)
		{
			ContactEntry c = contacts.get(i);
			if (c.nickname != null && c.nickname.equalsIgnoreCase(name))
			{
				index = i + (frequentContacts == null ? 0 : frequentContacts.size());
				break;
			}
		}

		return index;
	}

	public final ContactEntry getContact(int index)
	{
		ContactEntry c = null;
		// With 3 frequent contacts, index 2 returns frequent entry 2 and index 5 returns contact
		// 2. This branch has no upper-bound check, so index must stay below getCount().
		if (!isFiltering() && frequentContacts != null && frequentContacts.size() > 0)
		{
			if (frequentContacts.size() > index)
			{
				c = (ContactEntry) frequentContacts.get(index);
			}
			else
			{
				c = (ContactEntry) contacts.get(index - frequentContacts.size());
			}
		} 
		else if (index < contacts.size())
		{
			c = (ContactEntry) contacts.get(index);
		}

		return c;
	}

	public final List getFrequentContacts()
	{
		return frequentContacts;
	}

	public final void setFrequentContacts(List frequentContacts)
	{
		this.frequentContacts = frequentContacts;
	}

	public final void setContacts(List contacts)
	{
		this.sortedCache = null;
		this.contacts = contacts;
	}

	@Override
	public final int getCount()
	{
		// Must agree with getContact: the frequent section counts only when not filtering and
		// non-empty.
		if (isFiltering() || frequentContacts == null || frequentContacts.size() <= 0)
		{
			return contacts.size();
		}
		else
		{
			return contacts.size() + frequentContacts.size();
		}
	}

	@Override
	public final Filter getFilter()
	{
		if (filter == null)
		{
			// Created once and reused for every later call.
			filter = new ContactFilter(this, (byte) 0);
		}
		return filter;
	}

	@Override
	public final Object getItem(int index)
	{
		return getContact(index);
	}

	@Override
	public final long getItemId(int arg0)
	{
		// Row ids are the positions themselves, so they change whenever the list changes.
		return arg0;
	}

	@Override
	public final View getView(final int index, View v, ViewGroup arg2)
	{
		// Inflates only when there is no recycled view; otherwise the holder stored in the view's
		// tag is reused.
		if (v == null)
		{
			holder = new ContactViewHolder(this);
			v = LayoutInflater.from(context).inflate(R.layout.create_item_view, arg2, false);
			holder.titleView = (TextView) v.findViewById(R.id.tet_item_name);
			holder.contentView = (TextView) v.findViewById(R.id.tet_item_phone);

			holder.trendsLineView = (ImageView) v.findViewById(R.id.callImg);
			holder.layout = (LinearLayout) v.findViewById(R.id.left_layout);
			holder.headPhotoView = (ImageView) v.findViewById(R.id.portrait);
			holder.allLineView = (TextView) v.findViewById(R.id.title_part);
			v.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder) v.getTag();
		}

		ContactEntry con = getContact(index);
		if (con != null)
		{
			
			// Recycled rows can still show a header or a hidden split line from their last
			// position, so both are reset first.
			holder.allLineView.setVisibility(View.GONE);
			
			v.findViewById(R.id.split_line).setVisibility(View.VISIBLE);
			
			if (!isFiltering())
			{
				if (frequentContacts != null && frequentContacts.size() > 0)
				{
					// With 3 frequent contacts, row 0 gets the "常用联系人" header, row 2 loses its
					// split line and row 3 gets the "通讯录" header. With only 1, row 0 takes the
					// header branch, so its split line stays.
					if (index == 0)
					{
						holder.allLineView.setVisibility(View.VISIBLE);
						holder.allLineView.setText("常用联系人");
					}
					else if (index == frequentContacts.size())
					{
						holder.allLineView.setVisibility(View.VISIBLE);
						holder.allLineView.setText("通讯录");
					}
					else if (index == frequentContacts.size()-1) {					
						v.findViewById(R.id.split_line).setVisibility(View.GONE);
					}
				}
				else
				{
					if (index == 0)
					{
						
						
						holder.allLineView.setVisibility(View.VISIBLE);
						holder.allLineView.setText("通讯录");
					}
				}
			}
			// Cleared so a recycled row with no phone number shows no old number.
			holder.contentView.setText("");
			if (con.phoneNumbers != null && con.phoneNumbers.size() > 0 )
			{
				// The tag joins the first number and the row position, e.g. number 555 at row 4
				// gives "5554".
				holder.contentView.setTag(con.phoneNumbers.get(0)+String.valueOf(index));
				String phone = (String) con.phoneNumbers.get(0);
				String secName = (String) con.extras.get(phone);
				// Label order: the contact's own extras entry, then the app's area label, then an
				// async lookup. Until the lookup's callback runs, the bare number is shown.
				if(secName != null && secName.length() > 0){
					phone = phone + "  " + secName;
				} else {
					secName = MaxApplication.getInstance().getAreaLabel(phone);
					if(secName != null){
						phone = phone + "  " + secName;
					} else {
						ContactImageLoader.getInstance().lookupLabel(context, (String) con.phoneNumbers.get(0), index, new TextLoadCallback(this));
					}
				}
				holder.contentView.setText(phone);
			}

			if (isFiltering())
			{
				// 高亮显示与搜索关键字匹配的部分
				TextView nameView = holder.titleView;
				TextView numberView = holder.contentView;
				// Both strings are lowercased, so the name match ignores case; only the first
				// occurrence is coloured. Filter "Li" on "Ali Li" matches at 1 and colours [1, 3).
				String key = filterText.toLowerCase();
				String lowerName = con.displayName.toLowerCase();
				String number = (con.phoneNumbers != null && con.phoneNumbers.size() > 0) ? (String) con.phoneNumbers.get(0) : null;
				if (lowerName.contains(key))
				{
					nameView.setText(highlight(Color.parseColor("#a98054"), con.displayName, lowerName.indexOf(key), lowerName.indexOf(key) + key.length()));
				}
				else
				{
					nameView.setText(con.displayName);
				}
				// The number is compared with the lowercased key. A match replaces the
				// number-and-label text set above with the highlighted number alone.
				if (number != null && number.contains(key))
				{
					int color = Color.parseColor("#a98054");
					int start = number.indexOf(key);
					int startAgain = number.indexOf(key);
					numberView.setText(highlight(color, number, start, key.length() + startAgain));
				}
			}
			else
			{
				holder.titleView.setText(con.displayName);
			}
			// The default icon is set first so a recycled row never keeps the previous contact's
			// avatar.
			holder.headPhotoView.setImageResource(R.drawable.ic_default_icon_1);
			v.findViewById(R.id.portrait).setTag(con.signature);
			// Source order: the device contact photo found by status, then the cached drawable
			// keyed by signature, then an async load of that signature.
			Drawable d = ContactManager.loadPhoto(context.getContentResolver(), con.status);
			if (d != null)
			{
				holder.headPhotoView.setImageDrawable(d);
			}
			else if (con.signature != null && con.signature.length() > 0)
			{
				if (ImageCache.getInstance().getCachedDrawable(con.signature) != null)
				{
					holder.headPhotoView.setImageDrawable(ImageCache.getInstance().getCachedDrawable(con.signature));
				}
				else
				{
					ImageCache.getInstance().loadImageAsync(con.signature, con.signature, new ImageLoadCallback(this));
				}
			}			
		}

		// Listeners are recreated on each bind so they carry the row's current index, even when no
		// contact was found.
		holder.layout.setOnClickListener(new ContactDetailClickListener(this, index));
		holder.trendsLineView.setOnClickListener(new ContactDialClickListener(this, index));
		return v;
	}

}
