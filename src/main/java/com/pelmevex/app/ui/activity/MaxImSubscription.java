/*
 * Shows an incoming contact subscription request and lets the user accept or refuse it. The
 * contact's JID is read from the launching intent's data and written into the prompt text. Both
 * buttons share one SubscriptionActionListener built around this activity.
 * sendSubscriptionResponse wraps a Smack Presence and sends it through the IM service holder taken
 * from the application in onCreate. A receiver for "BeemConnectionClosed" is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.project.im.service.Contact;
import pelmevex.max.project.im.service.PresenceAdapter;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;
import pelmevex.max.project.im.utils.BeemBroadcastReceiver;

public class MaxImSubscription extends Activity {
	
	static final String logTag = MaxImSubscription.class.getSimpleName();
	
	String contactName;
	ImServiceHolder presenceService;
	private final BeemBroadcastReceiver connectionReceiver = new BeemBroadcastReceiver();
	private SubscriptionActionListener clickListener = new SubscriptionActionListener(this);
	private LinearLayout titleBarLeftLayout;
	private MaxApplication application;
	
	/**
	 * Depends on presenceService, which onCreate sets. A RemoteException is logged and swallowed,
	 * so the caller is not told whether the response was sent.
	 */
	void sendSubscriptionResponse(org.jivesoftware.smack.packet.Presence presence) {
		PresenceAdapter adapter = new PresenceAdapter(presence);
		try {
			presenceService.sendPresencePacket(adapter);
		} catch (RemoteException e) {
			Log.e(logTag, "Error while sending subscription response", e);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.im_subscription_layout);
		
		application = (MaxApplication)getApplication();
		// Must run before any button click, since sendSubscriptionResponse uses this holder.
		presenceService = application.getImServiceHolder();
		
		findViewById(R.id.SubscriptionAccept).setOnClickListener(clickListener);
		findViewById(R.id.SubscriptionRefuse).setOnClickListener(clickListener);
		
		// Null intent data or a missing view throws NullPointerException, which finishes the
		// activity. Any step after the failing one, including the receiver registration, is then
		// skipped.
		try {
			contactName = new Contact(getIntent().getData()).getJid();
			TextView tv = (TextView) findViewById(R.id.SubscriptionText);
			// The SubscriptText resource is a format string, and the contact's JID fills its
			// placeholder.
			tv.setText(String.format(getString(R.string.SubscriptText), contactName));
			registerReceiver(connectionReceiver, new IntentFilter("BeemConnectionClosed"));
			
			((TextView)findViewById(R.id.tv_title)).setText("对方好友认证消息");
			titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
			titleBarLeftLayout.setOnClickListener(new SubscriptionCloseListener(this));
		} catch (NullPointerException e) {
			finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(connectionReceiver);
		} catch (IllegalArgumentException e) {
			// onCreate may have finished early, before the receiver was registered
		}
	}
}
