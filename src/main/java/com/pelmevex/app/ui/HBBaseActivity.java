/*
 * Base activity for adding a contact by phone number. onActivityResult takes the number returned
 * with result code 273, filters it and starts a FriendQuery thread that is given handler. The
 * package-level static helpers then work on the shared fields. buildContact merges the queried
 * user with the device address book, submitRequest starts an InviteFriendRequest behind a loading
 * dialog, and showFriendInfo opens FriendInfoActivity with contact and nameFound. userInfo and
 * phoneNumber must be set before buildContact runs.
 */
package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.FriendInfoActivity;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;

import java.util.regex.Pattern;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendQuery;
import pelmevex.max.webinterface.InviteFriendRequest;

public class HBBaseActivity extends Activity {
	Handler handler = new HBBaseActivityHandler(this);
	/**
	 * 正在加载的dialog
	 */
	CustomDialog progressDialog;

	/**
	 * 是否找到添加的联系人。
	 */
	boolean nameFound;
	/**
	 * 当前添加的联系人号码。
	 */
	String phoneNumber;
	/**
	 * 当前添加的联系人信息。
	 */
	FriendQuery userInfo;
	/**
	 * 当前联系人名字
	 * */
	String contactName;
	/**
	 * 要添加的联系人
	 * */
	ContactEntry contact;

	/**
	 * 联系人查询成功
	 * 
	 */
	private ContactEntry onFinished() {
		// The name is chosen in this order: the address-book display name for the number, else the
		// queried nickname, else the number itself. For example, no match and an empty nickname
		// gives displayName equal to phoneNumber.
		ContactEntry curEntry = new ContactEntry();
		String name = userInfo.getNickname();

		// NUMBER is matched by exact string, so a stored number with other formatting is not
		// found.
		Cursor rsCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
				new String[] { phoneNumber }, null);
		if (null != rsCursor) {
			try {
				if (rsCursor.moveToFirst()) {
					String displayName = rsCursor.getString(rsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					// nameFound and contactName change only for a non-empty name; otherwise they
					// keep the values reset in onActivityResult.
					if(null != displayName && !"".equals(displayName)){
						nameFound = true;
						contactName = displayName;
						name = displayName;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed even when reading it throws.
				rsCursor.close();
			}
		}
		if(null == name || "".equals(name)){
			name = phoneNumber;
		}

		curEntry.account = userInfo.getAccount();
		curEntry.flag  = userInfo.getUserLevel();
		curEntry.signature = userInfo.getHeadImg();
		curEntry.displayName = name;
		curEntry.phoneNumbers.add(phoneNumber);
		return curEntry;
	}

	/**
	 * 打开联系人信息界面。
	 */
	static void showFriendInfo(HBBaseActivity activity) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", activity.contact);
		bundle.putBoolean("isContactName", activity.nameFound);
		ActivityLauncher.launchActivity(activity, FriendInfoActivity.class, bundle);
	}

	/**
	 * 后台提交请求并显示加载dialog。
	 */
	static void submitRequest(HBBaseActivity activity) {
		new Thread(new InviteFriendRequest(activity.handler, "5")).start();
		// The dialog is kept in progressDialog so other code can dismiss it once the request
		// thread reports back.
		activity.progressDialog = DialogHelper.showPersistentDialog(activity, activity.getResources().getString(R.string.prog_msg));
	}

	static ContactEntry buildContact(HBBaseActivity activity) {
		return activity.onFinished();
	}

	/**
	 * 添加号码成功后回调方法。
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 273:
			nameFound = false; // 标记是否找到
			contactName = "";
			contact = null;
			// A result with no extras gives an empty number, and nothing further happens.
			phoneNumber = data.getExtras() == null ? "" : data.getExtras().getString("AddPhone");
			if (phoneNumber.length() > 0) {			
				// A leading 0, a 2–3 digit area code, then 7–8 digits starting with 2–9 is
				// returned early without a query. For example, 01061234567 matches as 010 +
				// 61234567.
				Pattern pattern = Pattern.compile("^(0[0-9]{2,3})([2-9][0-9]{6,7})$");
				if (phoneNumber.substring(0, 1).equals("0") && pattern.matcher(phoneNumber).matches()) {
					return;
				}
				// Only numbers that checkPhoneNumber accepts start a background query.
				if (MaxApplication.getInstance().checkPhoneNumber(phoneNumber)) {
					new Thread(new FriendQuery(handler, phoneNumber)).start();
				}
			}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
