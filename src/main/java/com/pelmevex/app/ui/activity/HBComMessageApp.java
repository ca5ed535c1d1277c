/*
 * Message list screen: a header of push-notice rows built by hand sits above an adapter-backed
 * list, next to a friend-trends row with its unread marker. onCreate wires the views and a
 * broadcast receiver. onResume reloads the data, rebuilds the header rows and updates the unread
 * badge on the main activity's bottom bar. The static instance lets other classes reach the most
 * recently created screen. Package-level fields such as currentPhone, trendList and selectedItems
 * are shared with the listener, receiver and handler classes built around this activity.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.model.FriendTrend;
import com.pelmevex.app.ui.MakeMoneyAPP;
import com.pelmevex.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.format.SmsDao;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.webinterface.AccountListRequest;
import pelmevex.max.project.im.MaxApplication;

public class HBComMessageApp extends Activity {

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	public static HBComMessageApp instance;
	Context context;
	ListView listView;
	LinearLayout headerContainer;
	public ArrayList selectedItems = null;
	boolean selectionMode = false;
	Button clearButton;
	
	private LinearLayout selectionBar;
	public TextView unreadView;
	/**
	 * 好友动态和好友动态提示
	 */
	LinearLayout friendsTrendsLayout;
	TextView trendContent;
	TextView trendTime;
	List trendList;
	private SharedPreferences prefs;
	public static HBComMessageApp getInstance() {
		return instance;
	}
	private BroadcastReceiver receiver = new ComMessageReceiver(this);
	MaxApplication app;
	private AdapterView.OnItemClickListener itemClickListener = new ComMessageItemClickListener(this);
	MsgListAdapter adapter;

	/**
	 * Shows the first friend trend in the list; the phone of the trend matching the given id is remembered.
	 */
	static void updateFriendTrend(HBComMessageApp app, String id) {
		// The id check runs over every trend, so the last trend with that id sets currentPhone,
		// while the first flag limits drawing to the first trend. Example: trends a then b with id
		// b shows a's content and time but stores b's phone. An empty time, or one that fails to
		// parse as yyyy-MM-dd HH:mm:ss, hides the time view.
		boolean first = true;
		for (int index = 0; index < app.trendList.size(); index++) {
			FriendTrend trend = (FriendTrend) app.trendList.get(index);
			if (trend.id.equals(id)) {
				app.currentPhone = trend.getPhone();
			}
			if (!first) {
				continue;
			}
			String time = trend.getTime();
			app.trendContent.setText(trend.getContent());
			if (time.length() > 0) {
				try {
					app.trendTime.setVisibility(View.VISIBLE);
					app.trendTime.setText(RecordDao.formatRelativeTime(RecordDao.parseDate(time, "yyyy-MM-dd HH:mm:ss")));
				} catch (Exception e) {
					e.printStackTrace();
					app.trendTime.setVisibility(View.GONE);
				}
			} else {
				app.trendTime.setVisibility(View.GONE);
			}
			first = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_main);
		instance = this;
		context = this;
		app = (MaxApplication)getApplication();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = context.getSharedPreferences("unread_num", 0);
		// The same receiver instance is registered for two actions, one filter each; onDestroy
		// unregisters it once.
		registerReceiver(receiver, new IntentFilter("HBMainScreen_SAVE_IMMSG_OK"));
		
		registerReceiver(receiver, new IntentFilter("PLAY_PUSH_ACTION"));
		findViewById(R.id.title_bar_left_layout).setVisibility(View.GONE);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title2);
		titleView.setText("信息");
		listView = (ListView) findViewById(R.id.msg_main_listview);
		

		friendsTrendsLayout = (LinearLayout)findViewById(R.id.friends_trends);
		((TextView)friendsTrendsLayout.findViewById(R.id.msg_list_phone)).setText("好友动态");
		( (ImageView)friendsTrendsLayout.findViewById(R.id.msg_list_delimg)).setImageResource(R.drawable.friends_trend);
		trendContent = (TextView)friendsTrendsLayout.findViewById(R.id.msg_list_content);
		trendTime = (TextView)friendsTrendsLayout.findViewById(R.id.msg_list_time);
		trendTime.setVisibility(View.GONE);
		unreadView = (TextView)friendsTrendsLayout.findViewById(R.id.unread_num);
		friendsTrendsLayout.setOnClickListener(new FriendsTrendsClickListener(this));
		// For displaying the conversations.
		loadConversations();

		adapter = new MsgListAdapter(this);
		

		headerContainer = new LinearLayout(this);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		// The header is added before setAdapter, which older ListView versions require.
		// refreshMessageList later fills this container with one row per push notice.
		listView.addHeaderView(headerContainer);
		listView.setAdapter(adapter);
		
		listView.requestFocus();
		listView.setOnItemClickListener(itemClickListener);
		
		listView.setOnItemLongClickListener(new ComMessageItemLongClickListener(this));
	}

	public final void reload() {
		refreshMessageList();
	}

	NotificationManager notificationManager;
	boolean hasUnread;
	String currentPhone;
	@Override
	protected void onResume() {
		// The account list is requested only when a network type other than 0 is reported and the
		// user is logged in; its reply comes back through handler.
		if (NetworkUtil.getNetworkType(this) != 0 && MaxApplication.getInstance().isLoggedIn())
			new Thread(new AccountListRequest(handler)).start();

		// The friend-trend flag only turns the unread marker on; nothing here hides it when the
		// flag is false.
		hasUnread = (Boolean)HBCommonApp.loadSetting(this, MakeMoneyAPP.friendTrendSwitchKey, false);
		if(hasUnread){
			unreadView.setVisibility(View.VISIBLE);
		}
		// An alpha of 216 out of 255 leaves the trends row background slightly transparent.
		friendsTrendsLayout.getBackground().setAlpha(216);
		refreshMessageList();
		loadConversations();
		// Badge rule: 0 or less hides it, 1 to 99 shows the number, and above 99 shows 99+, so 150
		// gives 99+.
		int count = MaxApplication.getTotalUnreadCount();
		if(count <=0){
			this.app.getMainActivity().bottomBar.pushSms.setVisibility(View.GONE);
		}else {
			if(count > 99){
				MaxApplication.getInstance().getMainActivity().bottomBar.pushSms.setText("99+");
			}else {
				MaxApplication.getInstance().getMainActivity().bottomBar.pushSms.setText(""+count);
			}
			this.app.getMainActivity().bottomBar.pushSms.setVisibility(View.VISIBLE);
		}
		// Each return to the screen drops any earlier selection and redraws the list out of
		// selection mode.
		selectedItems = null;
		selectionMode = false;
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	List messages;
	private List conversations;
	final void loadConversations() {
		messages = SmsDao.querySmsGroups(context);
	}

	private void refreshMessageList() {
		Context context = this.context;
		// Header rows are rebuilt from scratch on each call, so removeAllViews comes first to
		// prevent duplicate rows.
		conversations = SmsDao.queryMsgGroups();
		headerContainer.removeAllViews();
		for (int index = 0; index < conversations.size(); index++) {
			PushNotice notice = ((PushNotice) conversations.get(index));
			// Notices with a null or empty url are skipped; the url is the text shown as the row
			// title.
			if (notice.getUrl() == null || notice.getUrl().equals("")) {
				continue;
			}
			String phone = notice.getSender();
			View view = LayoutInflater.from(this.context).inflate(R.layout.msg_list, null, false);
			TextView unreadView = (TextView) view.findViewById(R.id.unread_num);
			int unread = MaxApplication.getUnreadCount(phone);
			if (unread > 0) {
				unreadView.setVisibility(View.VISIBLE);
				unreadView.setText(unread + "");
			} else {
				unreadView.setVisibility(View.GONE);
			}
			TextView contentView = (TextView) view.findViewById(R.id.msg_list_phone);
			TextView messageView = (TextView) view.findViewById(R.id.msg_list_content);
			ImageView imageView = (ImageView) view.findViewById(R.id.msg_list_delimg);
			TextView timeView = (TextView) view.findViewById(R.id.msg_list_time);
			// The senders info, news and busi get fixed icons, and info also sets hasInfoPush on
			// the application. Any other sender's image loads asynchronously.
			if ("info".equals(notice.getSender())) {
				imageView.setBackgroundResource(R.drawable.push_info);
				MaxApplication.getInstance().hasInfoPush = true;
			} else if ("news".equals(notice.getSender())) {
				imageView.setBackgroundResource(R.drawable.push_news);
			} else if ("busi".equals(notice.getSender())) {
				imageView.setBackgroundResource(R.drawable.push_busi);
			}else {
				// The tag and the cache key are both linkUrl followed by the row index, so index 2
				// gives linkUrl plus 2. The key therefore differs per row even when rows share a
				// link, and the view carries that same key.
				imageView.setTag(notice.getLinkUrl() + "" + index);
				
				ImageCache.getInstance().loadImageAsync(notice.getLinkUrl() + "" + index, notice.getLinkUrl(), new ImageLoadCallback(this));
			}
			contentView.setText(notice.getUrl());
			if (notice != null) {
				messageView.setText(notice.getTitle());
				timeView.setText(RecordDao.formatRelativeTime(notice.getDate()));
			}
			// Concatenating with an empty string turns a null sender into the text null rather
			// than leaving a null tag.
			view.setTag(phone + "");
			view.setOnClickListener( new MsgItemClickListener(this));
			view.setOnLongClickListener(new MsgItemLongClickListener(this));
			headerContainer.addView(view);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				// In selection mode back leaves selection instead of closing the screen; either
				// way the first press is consumed.
				if (selectionMode) {
					selectionMode = false;
					adapter.notifyDataSetChanged();
					selectedItems = null;
					selectionBar.setVisibility(View.GONE);
				} else {
					finish();
				}
				processed = true;
			}
			break;
		default:
			break;
		}
		return processed;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private Handler handler = new ComMessageHandler(this);
}
