/*
 * Handles messages posted back to the contact detail screen, always dismissing progressDialog3
 * first whatever the code. Code 4 wipes this contact's call history from the list, the record
 * store and the layout, then announces it with a local broadcast. Code 52 rebuilds the phone and
 * record sections, 4992 turns a friend lookup into a ContactEntry and opens FriendInfoActivity,
 * 4704 completes an invite by opening the SMS composer, and 8193 closes the screen. Message
 * objects are cast without checks, so each code must arrive with its matching payload type.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendQuery;
import pelmevex.max.webinterface.InviteFriendRequest;
import pelmevex.max.webinterface.InviteSender;

final class ContactDetailHandler extends Handler{
	
	final MaxContactDetail activity;

	ContactDetailHandler(MaxContactDetail activity){
		this.activity	= activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogHelper.dismissDialog(activity.progressDialog3);
		switch(msg.what){
		case 4: //删除所有通话记录
			// The guard matters because the list also supplies the key: the first record's
			// getLocation() value is what RecordDao.deleteByPhone receives.
			if(activity.records != null && activity.records.size() > 0){
				activity.recordLayout.removeAllViews();
				RecordDao.deleteByPhone(activity.context,((CallRecord)activity.records.get(0)).getLocation());//删除该联系人所有通话记录
				activity.records.clear();
				
				// Sent through LocalBroadcastManager, so only receivers registered in this process
				// for this action string get it.
				Intent intent = new Intent("zx_update_record_action");
				LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
				
				activity.findViewById(R.id.del_record).setVisibility(View.GONE);
			}
			break;
		case 52:
			// Clears both layouts first so onFinished and loadCallRecords start from empty
			// containers.
			activity.phonesLayout.removeAllViews();
			activity.recordLayout.removeAllViews();
			activity.onFinished();
			activity.loadCallRecords();
			break;
		case 4992:{
			FriendQuery query	= (FriendQuery)msg.obj;
			if(query.isSuccess()){
				boolean matchSucceeded = false;
				ContactEntry entry	= new ContactEntry();
				String nickname	= query.getNickname();
				String displayName  = nickname;
				String contactName = "";
				
				// Looks up the system contact name for phoneNumber2, reading only the first
				// matching row; a non-empty name replaces the server nickname and sets
				// matchSucceeded, which reaches FriendInfoActivity as isContactName.
				Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
						new String[] {Phone.DISPLAY_NAME}, 
						Phone.NUMBER + "=?", new String[] {activity.phoneNumber2}, null);
				try{
					if(cursor != null && cursor.moveToFirst()){
						contactName =  cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
						if(contactName == null || "".equals(contactName)) // 从系统联系人中得到联系人名称
						{
							matchSucceeded	= false;
							displayName = nickname;
						}else{
							displayName = contactName;
							matchSucceeded	= true;
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
				// Last fallback: for example, no contact row and an empty nickname leave
				// displayName as "", so phoneNumber2 is shown instead.
				displayName	= (displayName.equals("") ? activity.phoneNumber2 : displayName);
				entry.account	= query.getAccount();						
				entry.flag		= query.getUserLevel();
				entry.signature	= query.getHeadImg();
				entry.displayName	= displayName;
				entry.phoneNumbers.add(activity.phoneNumber2);

				//跳转至好友个人信息界面
				Bundle bundle	= new Bundle();
				bundle.putSerializable("contact", entry);
				bundle.putBoolean("isContactName", matchSucceeded);
				ActivityLauncher.launchActivity(activity, FriendInfoActivity.class, bundle);
			}else{
				// A failed query falls back to queryWithProgress with the number.
				MaxContactDetail.queryWithProgress(activity, activity.phoneNumber2);
			}
			break;
		}
		case 8193:
			activity.finish();
			break;
		case 4704:{
			InviteFriendRequest request	= (InviteFriendRequest)msg.obj;
			if(request.isSuccess()){
				// InviteSender runs on its own thread alongside the SMS composer; the body joins
				// shareContent and shareUrl with no separator, and String.valueOf turns a null
				// shareContent into the text null.
				new Thread(new InviteSender(activity.phoneNumber2)).start();
				//调用手机发送短信
				Uri uri		= Uri.parse("smsto:" + activity.phoneNumber2);
				Intent intent	= new Intent(Intent.ACTION_SENDTO,uri);
				String body		= String.valueOf(request.shareContent) + request.shareUrl;
				intent.putExtra("sms_body",body);
				activity.startActivity(intent);
				activity.finish();
			}else{
			    // On failure the screen stays open and only the server's error message is shown.
			    new MessageDialog(activity,request.getErrorMessage());
			}
			break;
		}
		}
	}

}
