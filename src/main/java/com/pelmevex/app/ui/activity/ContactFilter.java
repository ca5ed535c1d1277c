/*
 * Filters the invite contact list by the typed keyword for InviteContactAdapter. performFiltering
 * builds the result off the UI thread, as android.widget.Filter does. publishResults then stores
 * the result as the activity's contacts and keyword and recomputes the select-all state. The
 * unfiltered list is copied once, on the first filter call, and every later search runs against
 * that copy.
 */
package com.pelmevex.app.ui.activity;

import android.widget.Filter;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.List;

final class ContactFilter extends Filter{
	/**
	 * Snapshot of the activity's contacts taken at the first filtering; contacts set on the
	 * activity afterwards are not seen here.
	 */
	private ArrayList allContacts	= null; 

	final InviteContactAdapter adapter;

	ContactFilter(InviteContactAdapter adapter){
		this.adapter	= adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results =  new FilterResults();
		if(allContacts == null){
			allContacts = new ArrayList(adapter.activity.contacts);
		}
		if(constraint == null || constraint.length() == 0){
			results.values = allContacts;
			results.count = allContacts.size();
		}else{
			// Lowercased once; names and pinyin strings are lowercased too, so those matches
			// ignore case, while phone numbers are compared as stored.
			String prefixString = constraint.toString().toLowerCase(); 
			List values = allContacts;
			int count = values.size(); 
			ArrayList newValues = new ArrayList(count);
			for(int i = 0; i < count; i++){
				ContactEntry matcher = (ContactEntry)values.get(i);
				if (null != matcher) {
					StringBuffer phoneLetter = new StringBuffer(); 
					StringBuffer phoneNum = new StringBuffer();

					// 联系客的每个电话的拼音放到数组中
					if (matcher.phoneList != null){
						// Entries are joined with spaces for full matches and their first
						// characters form an initials string, for example zhang and san give
						// "zhang san " and "zs".
						for (int j= 0; j<matcher.phoneList.length; j++){
							phoneLetter.append(matcher.phoneList[j]+" ");
							if (matcher.phoneList[j].length() > 0){
								phoneNum.append(matcher.phoneList[j].charAt(0));
							}
						}
					}
					// The checks run in order and stop at the first hit, so each contact is added
					// at most once.
					if (matcher.displayName != null && matcher.displayName.toLowerCase().contains(prefixString)){ // 联系人名称
						newValues.add(matcher);
					}else if (phoneLetter.length() > 0 && phoneLetter.toString().toLowerCase().contains(prefixString)){ // 联系人电话号码拼音
						newValues.add(matcher);
					}else if (phoneNum.length() > 0 && phoneNum.toString().toLowerCase().contains(prefixString)){ // 联系人电话号码首字母
						newValues.add(matcher);
					}else{
						for(String phone : (List<String>)matcher.phoneNumbers){
							if(phone.contains(prefixString)){
								newValues.add(matcher);
								break;//如果包含且要添加一次即可
							}
						}
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if(results.values != null){
			ArrayList filteredValues	= (ArrayList)results.values;
			// The keyword is read from the search box when results are published;
			// InviteContactAdapter highlights it only when it is non-empty.
			adapter.activity.keyword = adapter.activity.searchEdit.getText().toString();
			adapter.activity.contacts		= filteredValues;
			adapter.activity.contactAdapter.setContacts(adapter.activity.contacts);
		}
		if(results.count > 0){
			adapter.notifyDataSetChanged();
			// allSelected ends true only if every shown contact is already in selectedItems, and
			// the button label follows it.
			if(adapter.activity.contacts != null && adapter.activity.contacts.size() != 0){
				adapter.allSelected = true;
				for(ContactEntry entry : (List<ContactEntry>)adapter.activity.contacts){
					if(!adapter.activity.selectedItems.contains(entry)){
						adapter.allSelected = false;
						break;
					}
				}
				if(adapter.allSelected){
					adapter.activity.allButton.setText("取消全选");
				}else{
					adapter.activity.allButton.setText("全选");
				}
			}
		}else{
			// With no matches the adapter is invalidated instead of just notified of a change.
			adapter.notifyDataSetInvalidated();
		}
	}
}
