/*
 * Backs the invite contact list, reading count, items and rows from the activity's contacts list,
 * which setContacts and ContactFilter replace. getView binds a row, highlights the search keyword
 * in the name and first number when one is set, and shows the selected mark from
 * activity.selectedItems. The allSelected flag, also updated by ContactFilter and
 * ContactItemClickListener, decides whether toggleSelectAll selects or clears. selectedMap holds
 * the chosen numbers whose count the confirm button shows.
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

public final class InviteContactAdapter extends BaseAdapter implements Filterable{

	/**
	 * Created lazily by getFilter and then reused, so its snapshot of the unfiltered list lasts
	 * across searches.
	 */
	private	ContactFilter 	filter;

	/**
	 * Holder of the row bound most recently; every getView call reassigns it.
	 */
	private	ContactViewHolder viewHolder;

	/**
	 * 联系人姓名
	 */
	private String displayName;

	/**
	 * 联系人电话号码
	 */
	private String phoneNumber;

	final InviteMsgActivity activity;

	/**
	 * True when every contact in the current list is selected; toggleSelectAll acts on its old
	 * value, then flips it.
	 */
	boolean allSelected = false;

	public InviteContactAdapter(InviteMsgActivity activity){
		this.activity	= activity;
	}

	/**
	 * Wraps data in a builder with one foreground color span from start up to end, end excluded.
	 */
	private static SpannableStringBuilder highlightText(int color,String data,int start,int end){
		SpannableStringBuilder builder = new SpannableStringBuilder(data);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		builder.setSpan(span, start, end, 33);  
		return builder;
	}

	/**
	 * 根据昵称（忽略大小写）在列表中查找联系人位置，找不到时返回-1
	 * @param nickname
	 */
	public final int findPositionByPhone(String nickname){
		// Returns the first match only; a null list or no match gives -1.
		if(activity.contacts != null){
			for(int i = 0;i < activity.contacts.size();i ++){
				ContactEntry entry	= (ContactEntry)activity.contacts.get(i);
				if(entry.nickname != null && entry.nickname.equalsIgnoreCase(nickname)){
					return i;
				}
			}
		}
		return -1;	
	}

	/**
	 * 全选与取消全选
	 */
	public final void toggleSelectAll(){
		if(activity.contacts != null && activity.contacts.size() != 0){
			if(!allSelected){
				// Entries already selected are skipped, and each number is its own key, so a
				// shared number counts once: contacts with numbers 111,222 and 222,333 set the
				// label to 确定(3).
				for(ContactEntry entry : (List<ContactEntry>)activity.contacts){
					if(!activity.selectedItems.contains(entry)){
						activity.selectedItems.add(entry);
						int length	= entry.phoneNumbers.size();
						for(int i = 0;i < length;i ++){
							String phone	= ((String)entry.phoneNumbers.get(i)).toString();
							activity.selectedMap.put(phone, phone);
						}
					}
				}
				activity.confirmButton.setText("确定(" + activity.selectedMap.size() + ")");
				this.notifyDataSetChanged();
				activity.allButton.setText("取消全选");
				allSelected = !allSelected;
			}else{
				// Clearing empties both collections, including selections outside the current
				// filtered list.
				activity.selectedItems.clear();
				activity.selectedMap.clear();
				activity.confirmButton.setText("确定(" + activity.selectedMap.size() + ")");
				this.notifyDataSetChanged();
				activity.allButton.setText("全选");
				allSelected = !allSelected;
			}
		}
	}

	public final void setContacts(List contacts){
		activity.contacts	= contacts;
	}

	@Override
	public final int getCount() {
		// activity.contacts must be set before the list asks for its count.
		return activity.contacts.size();
	}

	@Override
	public final Filter getFilter() {
		if(filter == null){
			filter 	= new ContactFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return activity.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			viewHolder = new ContactViewHolder(this);
			// The click listener is attached once per inflated row and finds its contact through
			// the itemLayout tag rebound below.
			view = LayoutInflater.from(activity).inflate(R.layout.invite_friend_message_list_item, null);
			viewHolder.nameView	= (TextView)view.findViewById(R.id.InviteFriendName);
			viewHolder.phoneView	= (TextView)view.findViewById(R.id.InviteFriendPhone);
			viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.invite_message_item_layout);
			viewHolder.itemLayout.setOnClickListener(new ContactItemClickListener(this));
			viewHolder.selectView = (ImageView)view.findViewById(R.id.select_btn);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ContactViewHolder)view.getTag();
		}
		// In single-choice mode the select mark and the activity's line view are hidden again on
		// each bind.
		if(!activity.multiple){
			viewHolder.selectView.setVisibility(View.GONE);
			activity.findViewById(R.id.line).setVisibility(View.GONE);
		}
		ContactEntry entry = (ContactEntry)activity.contacts.get(position);
		displayName = entry.displayName;
		// Each contact needs at least one number, since get(0) throws otherwise.
		phoneNumber = (String)entry.phoneNumbers.get(0);
		if(entry != null){
			if(activity.keyword !=null && !"".equals(activity.keyword)){
				setText(viewHolder.nameView, viewHolder.phoneView, entry);
			}else{
				viewHolder.nameView.setText(displayName);
				viewHolder.phoneView.setText(phoneNumber);
			}
		}
		if(activity.selectedItems.contains(entry)){
			viewHolder.selectView.setImageResource(R.xml.invite_btn_message_item_selector);
		}else{
			viewHolder.selectView.setImageResource(R.drawable.invite_message_select_none);
		}
		// Rebinding the tag on every call keeps a recycled row's listener pointing at the contact
		// now shown.
		viewHolder.itemLayout.setTag(entry);
		return view;
	}

	private void setText(TextView textName, TextView textPhone, ContactEntry contact){
		if (contact != null && contact.phoneNumbers != null){
			if (contact.displayName == null) {
				contact.displayName = "";
			}
			// Keyword and name are both lowercased so the match ignores case; the indices found in
			// the lowercased name are applied to the original, so keyword Li on Li Lei colors
			// characters 0 to 2.
			String keyword	= activity.keyword.toLowerCase(); // 关键字
			String name 	= contact.displayName.toLowerCase(); // 联系人姓名

			String phone	= contact.phoneNumbers != null && contact.phoneNumbers.size() > 0 ? (String)contact.phoneNumbers.get(0) : ""; // 联系人手机号
			if (name.contains(keyword)){
				textName.setText(highlightText(Color.parseColor("#a98054"),contact.displayName,
						name.indexOf(keyword),name.indexOf(keyword) +keyword.length()));
			}else{
				textName.setText(contact.displayName);
			}
			// Only the first number is checked, and only the first occurrence of the keyword in it
			// is highlighted.
			if (phone.contains(keyword)){
				textPhone.setText(highlightText(Color.parseColor("#a98054"),phone,phone.indexOf(keyword),
						phone.indexOf(keyword) + keyword.length()));
			}else{
				textPhone.setText(phone);
			}
		}
	}

}
