/*
 * Routes each click on the contact detail screen to its action by view ID. The actions are closing
 * the screen, opening the system contacts app to edit or insert this contact, toggling the contact
 * as a favorite, switching between the detail and call-record tabs, inviting, and asking before
 * deleting call history. It reads and writes fields of the owning MaxContactDetail directly,
 * mainly contact2, editMode, inContacts and the tab views. For the edit and favorite buttons, the
 * branch taken depends on whether editMode equals 36865.
 */
package com.pelmevex.app.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import java.util.List;

import pelmevex.max.project.im.MaxApplication;

final class ContactDetailClickListener implements View.OnClickListener{

	final MaxContactDetail activity;

	ContactDetailClickListener(MaxContactDetail activity){
		this.activity	= activity;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		case R.id.btn_contact_edit:
			// In this mode the edit intent targets the system Contacts row whose ID is read from
			// contact2.status, and selectionMode is set true before the editor opens.
			if(activity.editMode == 36865){//编辑联系人信息
				activity.selectionMode	= true;
				Intent intent =new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, activity.contact2.status));
				activity.startActivity(intent);
			}else{//新建联系人
				Intent intent =new Intent(Intent.ACTION_INSERT);
				intent.setType("vnd.android.cursor.dir/person");
				intent.setType("vnd.android.cursor.dir/contact");
				intent.setType("vnd.android.cursor.dir/raw_contact");
				// Only the first number is prefilled, so phoneNumbers must hold at least one entry
				// or get(0) throws; the result returns to the activity with request code 50.
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,(String)activity.contact2.phoneNumbers.get(0));
				activity.startActivityForResult(intent, 50);
			}
			break;
		case R.id.common_contact_img:
			if(activity.editMode == 36865){//设置/取消常用
				activity.selectionMode	= false;
				// contactIdMap is keyed by display name; the list it returns is what
				// updateFavorite changes, with 0 to clear the favorite flag and 1 to set it.
				List<ContactEntry> contacts	= (List<ContactEntry>)MaxApplication.getInstance().contactIdMap.get(activity.contact2.displayName);
				//在常用联系人表中添加/删除联系人
				if(activity.inContacts){
					// Only a positive return count is treated as success; then the icon,
					// inContacts, the global favoritesChanged flag and ContactManager's favorite
					// list are updated together, otherwise only the failure dialog appears.
					if(ContactManager.getInstance(activity.context).updateFavorite(contacts, 0) > 0){
						new MessageDialog(activity.context,"已从常用联系人中删除！");
						activity.commonImage.setImageResource(R.drawable.btn_set_common);
						activity.inContacts	= !activity.inContacts;
						MaxApplication.getInstance().favoritesChanged = true;
						ContactManager.getInstance(activity.context).removeFavorite(activity.contact2);
					}else{
						new MessageDialog(activity.context,"操作失败！");
					}
				}else{
					if(ContactManager.getInstance(activity.context).updateFavorite(contacts, 1) > 0){
						new MessageDialog(activity.context,"已添加至常用联系人！");
						activity.commonImage.setImageResource(R.drawable.btn_cancel_common);
						activity.inContacts	= !activity.inContacts;
						MaxApplication.getInstance().favoritesChanged = true;
						ContactManager.getInstance(activity.context).addFavorite(activity.contact2);
					}else{
						new MessageDialog(activity.context,"操作失败！");
					}
				}
			}else{
				// Outside mode 36865 the contact goes to the system add-or-edit screen with its
				// first number prefilled; request code 51 keeps this result apart from the insert
				// at code 50.
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,(String)activity.contact2.phoneNumbers.get(0));
				activity.startActivityForResult(intent, 51);
			}
			break;
		case R.id.contact_detail_btn://基本信息
			// The two tab buttons swap text and background colors, so the active tab takes the
			// first pair and the inactive tab the second.
			activity.contactDetailButton.setTextColor(Color.parseColor("#69C34D"));
			activity.contactDetailButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
			activity.callRecordButton.setTextColor(Color.parseColor("#b9b9bb"));
			activity.callRecordButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
			activity.detailInfoLayout.setVisibility(View.VISIBLE);
			activity.callLayout.setVisibility(View.GONE);//设置不显示历史通话记录界面
			break;
		case R.id.call_record_btn://历史通话记录
			activity.contactDetailButton.setTextColor(Color.parseColor("#b9b9bb"));
			activity.contactDetailButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
			activity.callRecordButton.setTextColor(Color.parseColor("#69C34D"));
			activity.callRecordButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
			// With no records the call layout stays hidden even while its tab is active.
			if(activity.records.size() == 0){//暂无通话记录信息
				activity.callLayout.setVisibility(View.GONE);
			}else{
				activity.callLayout.setVisibility(View.VISIBLE);
			}
			activity.detailInfoLayout.setVisibility(View.GONE);//设置不显示详细信息界面
			break;
		case R.id.inviteBtn:
			MaxContactDetail.choosePhone(activity, activity.contact2.phoneNumbers,activity.contact2.displayName);
			break;
		case R.id.del_record:
			// The 4 passed here is the same code that ContactDetailHandler handles as deleting all
			// call records.
			DialogHelper.showFullDialog(activity.context, activity.handler2, 
				"提示", "确定删除所有通话记录吗？", "确定", "取消", 
				4, -2);
			break;
		}
	}
}
