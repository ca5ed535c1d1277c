/*
 * Handles taps on a row of the invite contact list. In single-choice mode the tapped ContactEntry
 * is put into the activity's own intent and returned with RESULT_OK, closing the screen. In
 * multiple mode the tap toggles the contact in selectedItems and its numbers in selectedMap,
 * redraws the row's mark, and refreshes the select-all and confirm labels.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ContactEntry;

import java.util.List;

final class ContactItemClickListener implements View.OnClickListener{

	final InviteContactAdapter	adapter;

	ContactItemClickListener(InviteContactAdapter adapter){
		this.adapter	= adapter;
	}

	@Override
	public void onClick(View v) {
		// The entry is the row tag that InviteContactAdapter.getView rebinds on each call, so it
		// matches the contact currently shown.
		ContactEntry entry	= (ContactEntry)v.getTag();
		if(!adapter.activity.multiple){
			Intent intent	= adapter.activity.getIntent();
			Bundle bundle	= new Bundle();
			bundle.putSerializable("CONTACT", entry);
			intent.putExtras(bundle);
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		}else{
			int index	= adapter.activity.contacts.indexOf(entry);
			// Only a row on screen is updated; getChildAt counts from the first visible row, so
			// index 12 with first visible 10 gives child 2.
			if(index >= adapter.activity.listView.getFirstVisiblePosition() && index <= adapter.activity.listView.getLastVisiblePosition()){
				View view = adapter.activity.listView.getChildAt(index - adapter.activity.listView.getFirstVisiblePosition());
				ContactViewHolder holder	= (ContactViewHolder)view.getTag();
				int len	= entry.phoneNumbers.size();
				if(adapter.activity.selectedItems.contains(entry)){
					adapter.activity.selectedItems.remove(entry);
					// Every number of the contact is removed from selectedMap, where each number
					// is its own key.
					for(int i = 0;i < len;i ++){
						String phone	= ((String)entry.phoneNumbers.get(i)).toString();
						adapter.activity.selectedMap.remove(phone);
					}
					holder.selectView.setImageResource(R.drawable.invite_message_select_none);
				}else{
					adapter.activity.selectedItems.add(entry);
					holder.selectView.setImageResource(R.xml.invite_btn_message_item_selector);
					for(int i = 0;i < len;i ++){
						String phone	= ((String)entry.phoneNumbers.get(i)).toString();
						adapter.activity.selectedMap.put(phone, phone);
					}
				}
				if(adapter.activity.contacts != null && adapter.activity.contacts.size() != 0){
					adapter.allSelected	= true;
					for(ContactEntry contact : (List<ContactEntry>)adapter.activity.contacts){
						if(!adapter.activity.selectedItems.contains(contact)){
							adapter.allSelected	= false;
							break;
						}
					}
					if(adapter.allSelected){
						adapter.activity.allButton.setText("取消全选");
					}else{
						adapter.activity.allButton.setText("全选");
					}
				}
				// The count is the size of selectedMap, so it counts distinct numbers, not
				// contacts.
				adapter.activity.confirmButton.setText("确定(" + adapter.activity.selectedMap.size() + ")");
			}
		}
	}
}
