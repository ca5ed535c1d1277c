/*
 * Shows one friend's details and call history. onCreate reads the "account" extra, starts a
 * FriendInfoRequest on a new thread that reports to dataHandler, and shows a progress dialog whose
 * cancel listener gets this activity. With no extras or an empty account it finishes. onCreate
 * also sets freeCallEnabled from the network type. The static showFriendInfo and showCallRecords
 * both read friendInfo, so it must be set before either runs, and click handling lives in listener
 * classes that receive this activity.
 */
package com.pelmevex.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ContactPortraitManager;
import com.pelmevex.app.model.FriendInfo;
import com.pelmevex.app.ui.HBBaseActivity;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.CallRecordComparator;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactImageLoader;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.FormatUtil;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendInfoRequest;

public class FriendDetailApp extends HBBaseActivity {
	Context activityContext;
	LinearLayout detailInfoLayout,recordLayout,callLayout;
	TextView nameView;
	Button friendDetailButton,callRecordButton;
	private Button sendSmsButton,rightTextButton;
	
	/**
	 * Raw list of CallRecord objects, rebuilt by each showCallRecords call from the record store
	 * and the phone call log.
	 */
	List records;
	FriendInfo friendInfo;
	CustomDialog progressDialog2;
	
	/**
	 * Set only in onCreate from the network type; showFriendInfo reads it to choose whether the
	 * free-call row is clickable or drawn disabled.
	 */
	boolean freeCallEnabled;

	/**
	 * Fills the header from friendInfo, which must already be set. A name stored under the account
	 * in the application's accountNameMap replaces friendInfo.nickname, so the shown name follows
	 * the local contact list.
	 */
	static void showFriendInfo(FriendDetailApp app) {
		if (MaxApplication.getInstance().accountNameMap.containsKey(app.friendInfo.account)) {
			app.friendInfo.nickname = (String) MaxApplication.getInstance().accountNameMap.get(app.friendInfo.account);
		}
		app.nameView.setText(app.friendInfo.nickname);
		((TextView) app.findViewById(R.id.phone_tv)).setText(app.friendInfo.phone);
		((TextView) app.findViewById(R.id.level_tv)).setText(app.friendInfo.userLevel <= 0 ? "新人" : "达人");
		((TextView) app.findViewById(R.id.money_tv)).setText(FormatUtil.formatMoney(app.friendInfo.sumZb));
		//头像：先找本地联系人照片，再按地址加载
		ContactEntry entry = ItemLookup.findByAlias(app.friendInfo.phone, app);
		if (entry != null) {
			Drawable drawable = ContactManager.loadPhoto(app.activityContext.getContentResolver(), entry.status);
			if (drawable != null) {
				app.findViewById(R.id.portrait).setBackgroundDrawable(drawable);
			} else if (app.friendInfo.headImg != null && app.friendInfo.headImg.length() > 0) {
				// A contact matched by phone but lacking a photo falls back to the head image
				// address, reported through FriendDetailPortraitListener.
				ContactPortraitManager.getInstance().requestPortrait(app.friendInfo.headImg, new FriendDetailPortraitListener(app));
			}
		} else if (app.friendInfo.headImg != null && app.friendInfo.headImg.length() > 0) {
			ContactPortraitManager.getInstance().requestPortrait(app.friendInfo.headImg, new FriendDetailPortraitListenerAlt(app));
		} else {
			// The default icon is set only when no contact matches and headImg is empty; a matched
			// contact with no photo and no headImg leaves the portrait as the layout had it.
			app.findViewById(R.id.portrait).setBackgroundResource(R.drawable.detail_default_icon);
		}
		// The callback row always gets callClickListener, while the free-call row gets it only
		// when freeCallEnabled is true; otherwise that row is restyled with a transparent
		// background, grey text and the disabled icon, and no listener is set on it here.
		app.findViewById(R.id.callBackLayout).setOnClickListener(app.callClickListener);
		if (app.freeCallEnabled) {
			app.findViewById(R.id.freeCallLayout).setOnClickListener(app.callClickListener);
			app.findViewById(R.id.freeCallLayout).setBackgroundResource(R.xml.btn_contact_list_item_selector);
			((TextView) ((LinearLayout) app.findViewById(R.id.freeCallLayout)).getChildAt(0))
					.setTextColor(Color.parseColor("#5DB9FD"));
			((ImageView) app.findViewById(R.id.freeCallImg)).setBackgroundResource(R.drawable.detail_freecall_icon);
		} else {
			app.findViewById(R.id.freeCallLayout).setBackgroundResource(android.R.color.transparent);
			((TextView) ((LinearLayout) app.findViewById(R.id.freeCallLayout)).getChildAt(0))
					.setTextColor(Color.parseColor("#999999"));
			((ImageView) app.findViewById(R.id.freeCallImg))
					.setBackgroundResource(R.drawable.detail_freecall_icon_disable);
		}
		// Passes the phone with 0 and lets FriendDetailAddressListener apply the result.
		ContactImageLoader.getInstance().lookupLabel(app.activityContext, app.friendInfo.phone, 0,
				new FriendDetailAddressListener(app));
	}

	/**
	 * Merges stored records and call log entries for friendInfo.phone, sorts them with
	 * CallRecordComparator and appends one inflated row per record to recordLayout. Existing rows
	 * in recordLayout are not removed. An empty phone leaves records as an empty list and adds no
	 * rows.
	 */
	static void showCallRecords(FriendDetailApp app) {
		app.records = new ArrayList<>();
		if (app.friendInfo.phone.length() != 0) {
			app.records.addAll(RecordDao.findByPhone(app.friendInfo.phone));
			app.records.addAll(RecordDao.findCallLogByNumber(app, app.friendInfo.phone));
			// Sorting after the merge interleaves the two sources into the single order set by
			// CallRecordComparator.
			Collections.sort(app.records, new CallRecordComparator());
			int size = app.records.size();
			for (int i = 0; i < size; i++) {
				CallRecord record = (CallRecord) app.records.get(i);
				// A fresh row is inflated for each record with no parent, so the addView call at
				// the end of the loop is what attaches it.
				View view = ((LayoutInflater) app.activityContext.getSystemService("layout_inflater"))
						.inflate(R.layout.contact_detail_record_item, null, false);
				ImageView typeImage = (ImageView) view.findViewById(R.id.img_callrecord_type);
				TextView timeView = (TextView) view.findViewById(R.id.callrecord_time);
				TextView typeView = (TextView) view.findViewById(R.id.text_callrecord_type);
				long time = record.getTimestamp();
				// getTimestamp is treated as milliseconds since the epoch for Date and then shown
				// as relative time.
				timeView.setText(RecordDao.formatRelativeTime(new Date(time)));
				// Status 1 and status 2 rows use the incoming and outgoing labels in black, with
				// the dial icon only for 2. Status 3 uses the missed label with its own color for
				// both texts. Any other status keeps the row's layout defaults.
				switch (record.getStatus()) {
				case 1:
					typeView.setText(R.string.incoming);
					typeImage.setImageResource(0);
					typeView.setTextColor(Color.parseColor("#000000"));
					timeView.setTextColor(Color.parseColor("#000000"));
					break;
				case 2:
					typeView.setText(R.string.out_going);
					typeImage.setImageResource(R.drawable.detail_dial);
					typeView.setTextColor(Color.parseColor("#000000"));
					timeView.setTextColor(Color.parseColor("#000000"));
					break;
				case 3:
					typeView.setText(R.string.missed);
					typeImage.setImageResource(0);
					typeView.setTextColor(Color.parseColor("#FD6E61"));
					timeView.setTextColor(Color.parseColor("#FD6E61"));
					break;
				default:
					break;
				}
				app.recordLayout.addView(view);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_detail_layout);
		activityContext = this;
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("好友详情");
		nameView = (TextView) findViewById(R.id.name_tv);
		recordLayout =(LinearLayout) findViewById(R.id.RecordLayout);
		friendDetailButton =(Button)findViewById(R.id.friend_detail_btn);
		callRecordButton=(Button)findViewById(R.id.call_record_btn);
		sendSmsButton =(Button)findViewById(R.id.sendSmsBtn);
		rightTextButton=(Button) findViewById(R.id.btn_right_txt);
		rightTextButton.setText("向TA赠送话费");
		rightTextButton.setBackgroundColor(Color.TRANSPARENT);
		
		// buttonClickListener is already set here because field initializers run when the activity
		// is constructed, before onCreate.
		findViewById(R.id.del_record).setOnClickListener(buttonClickListener);
		detailInfoLayout = (LinearLayout) findViewById(R.id.conntect_detail_info);
		callLayout =(LinearLayout)findViewById(R.id.conntect_call);
		friendDetailButton.setOnClickListener(buttonClickListener);
		callRecordButton.setOnClickListener(buttonClickListener);
		sendSmsButton.setOnClickListener(buttonClickListener);
		rightTextButton.setOnClickListener(buttonClickListener);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(buttonClickListener);
		// finish() below does not end this method, so the network check still runs on a finishing
		// activity.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			String account = b.getString("account");
			if(account!=null&&account.length()>0){
				FriendInfoRequest request = new FriendInfoRequest(dataHandler, account);
				Thread thread = new Thread(request);
				thread.start();
				// 下载数据
				progressDialog2 = DialogHelper.showPersistentDialog(activityContext,getResources().getString(R.string.prog_msg));
				progressDialog2.setOnCancelListener(new FriendDetailCancelListener(this));
			}else{
				finish();
			}
		}else{
			finish();
		}
		
		//根据网络类型决定能否免费通话
		switch (NetworkUtil.getNetworkType(this)) {
		case 1:
			if (!MaxApplication.getInstance().isCallbackForTypeOne())
				freeCallEnabled = true;
			break;
		case 3:
			if (!MaxApplication.getInstance().isCallbackForTypeThree())
				freeCallEnabled = true;
			break;
		case 5:
			freeCallEnabled = true;
			break;
		}
	}
	
	/**
	 * Built at construction, so it exists when onCreate hands it to FriendInfoRequest.
	 */
	Handler dataHandler = new FriendDetailHandler(this);
	
	
	private View.OnClickListener buttonClickListener = new FriendDetailClickListener(this);
	
	View.OnClickListener callClickListener = new FriendCallClickListener(this);

}
