/*
 * Shows one contact's phone numbers, portrait and call history, and starts background work for
 * calls and invitations. The contact comes from the "contact" extra or is looked up by the
 * "number" extra; an unknown number gets a fresh ContactEntry that holds just that number.
 * editMode picks the layout: 0x09001 for a contact with a status id, which also drives photo
 * loading and a content observer, and 0x09002 when status is -1. freeCallEnabled, set from the
 * network type, decides whether each number row can be tapped for a free call. Threads such as
 * FriendQuery and InviteFriendRequest report back through handler2, and loadCallRecords merges the
 * app's records with the system call log.
 */
package com.pelmevex.app.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ContactPortraitManager;
import com.pelmevex.app.ui.HBBaseActivity;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.CallRecordComparator;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactImageLoader;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmevex.max.model.CallRecord;
import pelmevex.max.format.RecordDao;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendQuery;
import pelmevex.max.webinterface.InviteFriendRequest;

public class MaxContactDetail extends HBBaseActivity {
	LinearLayout recordLayout;
	private Button inviteButton;
	List records;
	ImageView commonImage;
	/**
	 * Stays null when neither extra yields a contact; onCreate then skips all view setup.
	 */
	ContactEntry contact2;
	boolean inContacts = false;
	Button contactDetailButton;
	Button callRecordButton;
	LinearLayout detailInfoLayout;
	LinearLayout callLayout;
	CustomDialog progressDialog3;
	String phoneNumber2;
	String displayName;
	/**
	 * Maps the row position 0x01002 + i to that row's view holder.
	 */
	Map phoneViews;
	Context context;
	boolean selectionMode;
	private ContactObserver observer;
	/**
	 * 0x09001 means a contact with a status id; 0x09002 is used when status is -1.
	 */
	int editMode = 0x09001;
	private Button rightButton;
	private TextView nameView;
	LinearLayout phonesLayout;
	/**
	 * Set only in onCreate, from the network type; it stays false for any other type.
	 */
	private boolean freeCallEnabled;

	
	private View.OnClickListener callBackListener = new PhoneCopyClickListener(this);
	
	private View.OnClickListener freeCallListener = new PhoneDialClickListener(this);
	
	private View.OnClickListener clickListener = new ContactDetailClickListener(this);

	/**
	 * Receives the results of the threads started by queryWithProgress and callNumber.
	 */
	Handler handler2 = new ContactDetailHandler(this);

	
	/**
	 * Builds one row per phone number, sets the mode-dependent buttons and portrait, then fills
	 * the row labels and starts label lookups.
	 */
	final void onFinished() {
		int len = this.contact2.phoneNumbers.size();
		
		this.phoneViews = new HashMap();
		if (len > 0) {
			for (int i = 0; i < len; i ++) {
				LinearLayout layoutParent = this.phonesLayout;
				// Row keys start at 0x01002 = 4098, e.g. the third number (i = 2) gets 4100; the
				// label pass subtracts 4098 to get back the list index.
				int position = 0x01002 + i;
				View convertView = (View)LayoutInflater.from(this).inflate(R.layout.contact_detail_item_layout, null);
				ContactViewHolder2 viewHolder = new ContactViewHolder2(this);
				viewHolder.position = position;
				viewHolder.label = (TextView) convertView.findViewById(R.id.phone_tv);
				viewHolder.value = (TextView) convertView.findViewById(R.id.address_tv);
				viewHolder.rowLayout = convertView.findViewById(R.id.freeCallLayout);
				viewHolder.divider = convertView.findViewById(R.id.callBackLayout);
				// The holder is stored as the tag so the shared click listeners can tell which row
				// was tapped.
				viewHolder.divider.setTag(viewHolder);
				viewHolder.divider.setOnClickListener(callBackListener);
				// With free calls enabled, the row is clickable and blue; otherwise it has no
				// listener, is grey and shows the disabled icon.
				if (freeCallEnabled) {
					viewHolder.rowLayout.setTag(viewHolder);
					viewHolder.rowLayout.setOnClickListener(freeCallListener);
					viewHolder.rowLayout.setBackgroundResource(R.xml.btn_contact_list_item_selector);
					((TextView)((LinearLayout) viewHolder.rowLayout).getChildAt(0)).setTextColor(Color.parseColor("#5DB9FD"));
					((ImageView)((LinearLayout) viewHolder.rowLayout).getChildAt(1)).setBackgroundResource(R.drawable.detail_freecall_icon);
				} else {
					viewHolder.rowLayout.setBackgroundResource(android.R.color.transparent);
					((TextView)((LinearLayout) viewHolder.rowLayout).getChildAt(0)).setTextColor(Color.parseColor("#999999"));
					((ImageView)((LinearLayout) viewHolder.rowLayout).getChildAt(1)).setBackgroundResource(R.drawable.detail_freecall_icon_disable);
				}
				this.phoneViews.put(position, viewHolder);
				layoutParent.addView(convertView);
			}
		}
		switch (this.editMode) {
		case 0x09001:
			// inContacts comes from isFavorite, so the icon offers to cancel or set the
			// common-contact mark.
			if (this.inContacts) {
				this.commonImage.setImageResource(R.drawable.btn_cancel_common);
			} else {
				this.commonImage.setImageResource(R.drawable.btn_set_common);
			}
			((ImageView)findViewById(R.id.btn_contact_edit)).setImageResource(R.xml.btn_contact_edit_selector);
			this.commonImage.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_contact_edit).setVisibility(View.VISIBLE);
			// The status id is used as the contact key for the photo; when there is no photo and
			// there is a signature, the portrait is requested asynchronously instead.
			Drawable photo = ContactManager.loadPhoto(context.getContentResolver(),
					this.contact2.status);
			if (photo != null) {
				this.findViewById(R.id.portrait).setBackgroundDrawable(photo);
			} else if (this.contact2.signature != null && this.contact2.signature.length() > 0) {
				ContactPortraitManager.getInstance().requestPortrait(this.contact2.signature,
						new PortraitDrawableSetter(this));
			}
			Uri url = Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI,
					String.valueOf(this.contact2.status));
			// Only this mode registers the observer; onDestroy unregisters it.
			getContentResolver().registerContentObserver(url, false, this.observer);
			break;
		case 0x09002:
			((ImageView)findViewById(R.id.btn_contact_edit)).setImageResource(R.xml.contact_detail_add_selector);
			((ImageView)findViewById(R.id.common_contact_img)).setImageResource(R.xml.contact_detail_add_old_selector);
			break;
		}
		// Falls back to the first phone number when there is no display name.
		if (this.contact2.displayName != null && this.contact2.displayName.length() > 0) {
			this.nameView.setText(this.contact2.displayName);
		} else {
			if (this.contact2.phoneNumbers.size() > 0) {
				this.nameView.setText((CharSequence) this.contact2.phoneNumbers.get(0));
			}
		}
		int viewSize = this.phoneViews.size();
		for (int i = 0; i < viewSize; i ++) {
			int position = 0x01002 + i;
			ContactEntry item = this.contact2;
			ContactViewHolder2 viewHolder = (ContactViewHolder2) this.phoneViews.get(position);
			if (viewHolder != null) {
				String phone = (String) item.phoneNumbers.get(position - 4098);
				viewHolder.label.setText(phone);
				// The row position goes with the lookup so the callback can find the row to
				// update.
				ContactImageLoader.getInstance().lookupLabel(this.context, phone, position, new ContactRowUpdater(this));
			}
		}
	}

	/**
	 * Starts the invite request, records the phone number and shows a persistent progress dialog.
	 */
	static void queryWithProgress(MaxContactDetail detail, String phone) {
		new Thread(new InviteFriendRequest(detail.handler2, "5")).start();
		detail.phoneNumber2 = phone;
		detail.progressDialog3 = DialogHelper.showPersistentDialog(detail, detail.getResources().getString(R.string.prog_msg));
	}

	// Lets the user pick one number when the contact has several
	static void choosePhone(MaxContactDetail detail, List list, String name) {
		// More than one number shows a chooser, exactly one is called directly, and an empty list
		// does nothing.
		int size = list.size();
		if (1 < size) {
			String[] items = new String[size];
			Iterator it = list.iterator();
			int i = 0;
			while (it.hasNext()) {
				items[i] = ((String) it.next()).toString();
				i ++;
			}
			// For 3 numbers the title reads name + "有3号码，请选择其中一个".
			new AlertDialog.Builder(detail.context).setIcon(android.R.drawable.btn_star)
					.setTitle(name + "有" + size + "号码，请选择其中一个")
					.setItems(items, new DialogItemClickListener(detail, list, name)).create().show();
			return;
		}
		if (1 == size) {
			detail.callNumber((String) list.get(0), name);
		}
	}

	static void startDetailTask(MaxContactDetail detail) {
		new Thread(new ContactLoadTask(detail)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request 0x00032 or 0x00033 reloads the contact on a thread; super is
		// always called.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 0x00033: 
			case 0x00032: 
				 Thread t = new Thread(new ContactRefreshTask(this));
				 t.start();
				 break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		this.context = this;
		observer = new ContactObserver(this);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			String phone = extras.getString("number");
			// A passed contact takes priority over the "number" extra.
			ContactEntry contact = (ContactEntry)extras.getSerializable("contact");
			if(contact!=null){
				this.contact2 = contact;
			}else if(phone != null && !"".equals(phone)){
				this.contact2 = ContactManager.getInstance(context).getContactByPhone(phone);
				if(contact2==null){
					this.contact2 =new ContactEntry();
					contact2.phoneNumbers.add(phone);
				}
			}
		}
		findViewById(R.id.portrait).setBackgroundResource(R.drawable.ic_default_icon_1);
		// Types 1 and 3 enable free calls unless callback mode is set for that type; type 5 always
		// enables them.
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
		if (this.contact2 != null) {
			// A status of -1 selects add mode, clears the app's activity list and registers this
			// activity in it.
			if (this.contact2.status == -1) {
				this.editMode = 0x09002;
				MaxApplication.getInstance().clearActivities();
				MaxApplication.getInstance().addActivity(this);
			} else {
				this.editMode = 0x09001;
				this.inContacts = ContactManager.getInstance(this.context).isFavorite(this.contact2.status);
			}
			TextView titleView = (TextView)findViewById(R.id.tv_title);
			titleView.setText("联系人详情");
			nameView = (TextView)findViewById(R.id.name_tv);
			inviteButton = (Button)findViewById(R.id.inviteBtn);
			rightButton = (Button)findViewById(R.id.btn_right_txt);
			rightButton.setText("向TA赠送话费");
			rightButton.setBackgroundColor(0x00000000);
			phonesLayout = (LinearLayout)findViewById(R.id.phonesLayout);
			recordLayout = (LinearLayout)findViewById(R.id.RecordLayout);
			commonImage = (ImageView)findViewById(R.id.common_contact_img);
			contactDetailButton = (Button)findViewById(R.id.contact_detail_btn);
			callRecordButton = (Button)findViewById(R.id.call_record_btn);
			findViewById(R.id.del_record).setOnClickListener(clickListener);
			detailInfoLayout = (LinearLayout)findViewById(R.id.conntect_detail_info);
			callLayout = (LinearLayout)findViewById(R.id.conntect_call);
			commonImage.setOnClickListener(clickListener);
			findViewById(R.id.btn_contact_edit).setOnClickListener(clickListener);
			inviteButton.setOnClickListener(clickListener);
			rightButton.setOnClickListener(clickListener);
			contactDetailButton.setOnClickListener(clickListener);
			callRecordButton.setOnClickListener(clickListener);
			findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
			// Both calls depend on the views found above, so they must run after them.
			onFinished();
			loadCallRecords();
		}
	}

	/**
	 * Stores the number and name before starting FriendQuery so that handler2 can read them.
	 */
	final void callNumber(String phone, String name) {
		this.phoneNumber2 = phone;
		this.displayName = name;
		Thread thread = new Thread(new FriendQuery(handler2, phone));
		thread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(this.observer);
	}
	
	/**
	 * Collects app records and system call-log entries for every number, sorts them with
	 * CallRecordComparator and adds one row per record.
	 */
	final void loadCallRecords() {
		this.records = new ArrayList();
		int contactNumbers = this.contact2.phoneNumbers.size();
		if (contactNumbers > 0) {
			for (int i = 0; i < contactNumbers; i ++) {
				records.addAll(RecordDao.findByPhone((String)this.contact2.phoneNumbers.get(i)));
				records.addAll(RecordDao.findCallLogByNumber(this, (String)this.contact2.phoneNumbers.get(i)));
			}
		}
		Collections.sort(records, new CallRecordComparator());
		int len = records.size();
		if (len > 0) {
			for (int i = 0; i < len; i ++) {
				CallRecord temp = (CallRecord)records.get(i);
				View view = ((LayoutInflater) context.getSystemService(
				        Context.LAYOUT_INFLATER_SERVICE)).inflate(
				                R.layout.contact_detail_record_item, null, false);
				ImageView recordTypeImg = (ImageView) view.findViewById(R.id.img_callrecord_type);
				TextView recordTimeText = (TextView) view.findViewById(R.id.callrecord_time);//通话时间
				TextView recordTypeText = (TextView) view.findViewById(R.id.text_callrecord_type);//通话类型
				long recordTime = temp.getTimestamp();
				recordTimeText.setText(RecordDao.formatRelativeTime(new Date(recordTime)));
				// Status 1 is incoming, 2 is outgoing with a dial icon, and 3 is missed in red;
				// any other status keeps the layout's defaults, and setImageResource(0) clears the
				// icon.
				switch (temp.getStatus()) {
				case 1: 
					recordTypeText.setText(R.string.incoming);
					recordTypeImg.setImageResource(0);
					recordTypeText.setTextColor(Color.parseColor("#000000"));
					recordTimeText.setTextColor(Color.parseColor("#000000"));
					break;
				case 2: 
					recordTypeText.setText(R.string.out_going);
					recordTypeImg.setImageResource(R.drawable.detail_dial);
					recordTypeText.setTextColor(Color.parseColor("#000000"));
					recordTimeText.setTextColor(Color.parseColor("#000000"));
					break;
				case 3:
					recordTypeText.setText(R.string.missed);
					recordTypeImg.setImageResource(0);
					recordTypeText.setTextColor(Color.parseColor("#aa0000"));
					recordTimeText.setTextColor(Color.parseColor("#aa0000"));
					break;
				}
				this.recordLayout.addView(view);
			}
		}
	}
}
