/*
 * Runs the main tabbed screen: it starts the IM login, hosts the bottom tab bar and the VoIP
 * proxy, and turns incoming IM text and voice messages into stored chat records and notifications.
 * onCreate creates the handlers, receivers and observers that later drive the static helpers, and
 * onDestroy undoes each registration. Login is a small state machine held in fields: loginPending,
 * loginLaunched and imLoginDone are set and cleared through the static helpers, and retryCount
 * grows the random retry delay until it is reset. Tel: intents from onCreate or onNewIntent switch
 * to the call tab and then hand the number to a posted runnable.
 */
package com.pelmevex.app.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.model.BaseMessage;
import com.pelmevex.app.model.TextMessage;
import com.pelmevex.app.model.MediaMessage;
import com.pelmevex.app.receiver.IRosterEventReceiver;
import com.pelmevex.app.ui.activity.ChatActivity;
import com.pelmevex.app.ui.activity.HBComMessageApp;
import com.pelmevex.app.ui.activity.HBInCallActivity;
import com.pelmevex.app.ui.activity.UserRegisterApp;
import com.pelmevex.app.ui.view.CallRecordView;
import com.pelmevex.app.ui.view.HBFrameModule;
import com.pelmevex.app.ui.view.MaxMainBottom;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

import pelmevex.max.format.SystemStore;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.IMService;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.project.im.service.ipc.ImConnectionService;
import pelmevex.max.project.im.service.ipc.ImEventListener;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;
import pelmevex.max.project.im.service.ipc.IXmppListener;
import pelmevex.max.project.im.service.ipc.MessageListener;
import pelmevex.max.voip.VoipProxy;
import pelmevex.max.webinterface.FriendListRequest;
import pelmevex.max.webinterface.NotifyRequest;
import pelmevex.max.webinterface.ServerListRequest;
import pelmevex.max.webinterface.UpdateCheck;

public class HBMainScreen extends ActivityGroup {
	static final String imServiceIntentAction = "pelmevex.max.imservice.action";
	/**
	 * An explicit intent naming the IM service class; bindService, unbindService and stopService
	 * all use this one intent.
	 */
	static final Intent imServiceIntent = new Intent(imServiceIntentAction).setClassName("com.pelmevex.app", IMService.class.getName());
	
	public MaxMainBottom bottomBar;
	public String callState;
	/**
	 * Static, so the other screens reach it; each onCreate makes a new one that reports to this
	 * instance's handler.
	 */
	public static VoipProxy voipManager;
	MaxApplication app;
	
	ImConnectionService imConnectionService;
	ImServiceHolder imSessionService;
	IXmppListener imRosterService;
	MessageListener imStatusService;
	
	AsyncTask loginTask;
	private TelephonyManager telephonyManager;
	HBFrameModule frameModule;
	Context context;
	MediaPlayer notificationPlayer;
	boolean imLoginDone = false;
	boolean loginPending = false;
	private IRosterEventReceiver rosterReceiver;
	

	final ImEventListener imListener = new HBMainScreenImCallback(this, (byte) 0);
	final ServiceConnection imServiceConnection = new HBMainScreenImServiceConnection(this, (byte) 0);
	/**
	 * Base retry delay in milliseconds that nextRetryDelay multiplies by a random factor.
	 */
	int retryBaseDelay = 1000;
	/**
	 * Starts at 1, is incremented on each nextRetryDelay call, and is set back to 1 by
	 * resetRetryCount.
	 */
	int retryCount = 1;
	private long lastBackPressTime = 0;
	private boolean loginLaunched;
	/**
	 * Stays true until clearLoadFriendsPending runs, so onResume asks for the friend list on every
	 * resume until that happens.
	 */
	boolean loadFriendsPending = true;

	/**
	 * Stores a received text message as a chat record and broadcasts it to the chat screen. When
	 * no chat is open, it also raises a notification and increments the sender's unread count.
	 */
	static void handleTextMessage(HBMainScreen screen, BaseMessage message) {
		TextMessage textMessage = (TextMessage) message;
		String from = textMessage.getSender();
		String body = textMessage.getText();
		Uri uri = textMessage.getUri();
		if (screen.notificationPlayer != null) {
			screen.notificationPlayer.start();
		}
		// The notification title uses the phone contact name, then the name from the friends list,
		// and then ItemLookup.getName as the last choice.
		String account = NotificationHelper.parseNumber(from);
		String contactName = ContactManager.getInstance(screen.context).getContactName(account);
		String displayName = ItemLookup.getName(account);
		long time;
		try {
			// The extra holds a time in seconds, so "1400000000" becomes 1400000000000 ms; text
			// that cannot be parsed falls back to the current time.
			time = 1000L * Long.parseLong(message.getExtra());
		} catch (Exception e) {
			e.printStackTrace();
			time = System.currentTimeMillis();
		}
		long id = ChatActivity.saveSmsRecord(screen.context, account, body, ChatActivity.freeSmsKey, "1", time);
		Intent intent = new Intent("chatActivityGetImMessage");
		intent.putExtra("flag", 10004);
		intent.putExtra("id", id);
		intent.putExtra("ChatMessageObject", message);
		screen.sendBroadcast(intent);
		// The chat broadcast above is always sent, but the notification and unread count are only
		// updated when the user is not in a chat.
		if (!screen.app.isInChat()) {
			if (contactName != null && !contactName.equals("")) {
				NotificationHelper.showNotification(screen.context, account, body, uri, contactName);
			} else if (!ItemLookup.getNameFromList(screen.app.friends, account).equals("")) {
				NotificationHelper.showNotification(screen.context, account, body, uri,
						ItemLookup.getNameFromList(screen.app.friends, account));
			} else {
				NotificationHelper.showNotification(screen.context, account, body, uri, displayName);
			}
			MaxApplication.addUnreadCount(account, 1);
			screen.sendBroadcast(new Intent("HBMainScreen_SAVE_IMMSG_OK"));
		}
	}

	static void showComMessageTip() {
		HBComMessageApp comMessageApp = HBComMessageApp.getInstance();
		if (comMessageApp != null) {
			comMessageApp.unreadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Works like handleTextMessage, but the stored body is the duration, such as "2'", and the key
	 * is voiceSmsKey followed by the file name.
	 */
	static void handleVoiceMessage(HBMainScreen screen, BaseMessage message) {
		MediaMessage voiceMessage = (MediaMessage) message;
		String account = NotificationHelper.parseNumber(voiceMessage.getSender());
		Uri uri = voiceMessage.getMediaUri();
		//语音时长(秒),不足一秒按一秒计
		int seconds = voiceMessage.getDuration() / 1000 == 0 ? 1 : voiceMessage.getDuration() / 1000;
		String contactName = ContactManager.getInstance(screen.context).getContactName(account);
		long time;
		try {
			time = Long.parseLong(message.getExtra()) * 1000L;
		} catch (Exception e) {
			e.printStackTrace();
			time = System.currentTimeMillis();
		}
		long id = ChatActivity.saveSmsRecord(screen.context, account, seconds + "'",
				ChatActivity.voiceSmsKey + voiceMessage.getFileName(), "1", time);
		Intent intent = new Intent("chatActivityGetImMessage");
		intent.putExtra("flag", 10004);
		intent.putExtra("id", id);
		intent.putExtra("ChatMessageObject", message);
		screen.sendBroadcast(intent);
		if (!screen.app.isInChat()) {
			if (contactName != null && !contactName.equals("")) {
				NotificationHelper.showNotification(screen.context, NotificationHelper.parseNumber(account), "语音消息", uri, contactName);
			} else if (!ItemLookup.getNameFromList(screen.app.friends, account).equals("")) {
				NotificationHelper.showNotification(screen.context, NotificationHelper.parseNumber(account), "语音消息", uri,
						ItemLookup.getNameFromList(screen.app.friends, account));
			} else {
				// With no contact or friend name, the parsed account itself becomes the
				// notification title.
				NotificationHelper.showNotification(screen.context, NotificationHelper.parseNumber(account), "语音消息", uri, account);
			}
			MaxApplication.addUnreadCount(account, 1);
			screen.sendBroadcast(new Intent("HBMainScreen_SAVE_IMMSG_OK"));
		}
	}

	static void clearLoadFriendsPending(HBMainScreen screen) {
		screen.loadFriendsPending = false;
	}

	static void markImLoginDone(HBMainScreen screen) {
		screen.imLoginDone = true;
	}

	static void clearLoginPending(HBMainScreen screen) {
		screen.loginPending = false;
	}

	/**
	 * 重试登录IM的随机延时,重试次数越多延时越长
	 */
	static int nextRetryDelay(HBMainScreen screen) {
		double random = Math.random();
		int delay;
		switch (screen.retryCount) {
		case 1:
			delay = (int) (screen.retryBaseDelay * random * 4.0);
			break;
		case 2:
			delay = (int) (screen.retryBaseDelay * random * 8.0);
			break;
		case 3:
			delay = (int) (screen.retryBaseDelay * random * 16.0);
			break;
		// Any other count (after three retries) yields Integer.MAX_VALUE.
		default:
			delay = Integer.MAX_VALUE;
			break;
		}
		screen.retryCount++;
		Logger.log(" retry login im delay time: " + String.valueOf(delay) + " sand: " + String.valueOf(random));
		return delay;
	}

	static void resetRetryCount(HBMainScreen screen) {
		screen.retryCount = 1;
	}

	/**
	 * Because the bind call is in the finally block, the service is bound again even when unbind
	 * throws, although the catch block returns.
	 */
	static void rebindImService(HBMainScreen screen) {
		Logger.log("bindIMService --> " + screen.imServiceConnection);
		try {
			screen.app.unbindService(screen.imServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			screen.app.bindService(imServiceIntent, screen.imServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	static NetworkInfo getMobileNetworkInfo(HBMainScreen screen) {
		return ((ConnectivityManager) screen.context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * When the user is logged in and no login is pending, message 10013 is sent after 500 ms. Any
	 * queued copy is removed first, so repeated calls leave one pending message. In every other
	 * case, the login starts over from the server list request.
	 */
	static void relogin(HBMainScreen screen) {
		if (MaxApplication.getInstance().isLoggedIn() && !screen.loginPending) {
			screen.loginPending = true;
			screen.loginHandler.removeMessages(10013);
			screen.loginHandler.sendEmptyMessageDelayed(10013, 500L);
		} else {
			screen.startImLogin();
		}
	}

	/**
	 * Hangs up when a VoIP proxy exists but is not registered, then hands off to launchImLogin.
	 */
	public final void initServices() {
		if (HBMainScreen.voipManager != null
				&& !VoipProxy.isRegistered()) {
			VoipProxy.hangupCall();
		}
		launchImLogin();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only BACK key-down is consumed here; other keys and BACK key-up go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// During a call, BACK brings the in-call screen to the front instead of leaving,
				// and clears callState.
				if (callState != null && "calling".equals(callState)) {		//正在通话中
					callState = null;
					Intent intent = new Intent();
					intent.setClass(context, HBInCallActivity.class);
					intent
							.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {
					// When the call record delete layout is showing and the bottom bar is hidden,
					// BACK is sent as a local broadcast so that layout can handle it.
					if(CallRecordView.getInstance() != null && CallRecordView.getInstance().deleteLayout != null && CallRecordView.getInstance().deleteLayout.getVisibility()==View.VISIBLE &&
							bottomBar.getVisibility()==View.GONE){
						LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("zx_keyBackEvent_action"));
						return true;
					}
					// The app exits only on a second press within 2000 ms. A press at t shows the
					// toast, a press at t+1500 finishes, and a press at t+2500 shows the toast
					// again.
					if (System.currentTimeMillis() - this.lastBackPressTime > 2000)
		            {
						this.lastBackPressTime = System.currentTimeMillis();
						Toast.makeText(this.context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		            }
					else
		            {
		              finish();
		            }
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * These handlers and listeners are created during field initialization, so they exist before
	 * onCreate registers them.
	 */
	private BroadcastReceiver imReceiver = new HBMainScreenReceiver(this);
	Handler mainHandler = new HBMainScreenHandler(this);
	Handler loginHandler = new HBMainScreenImHandler(this);
	private PhoneStateListener phoneListener = new HBMainScreenPhoneStateListener(this);;
	private ContentObserver contactObserver = new HBMainScreenContentObserver(this, new Handler());
	Handler rosterHandler = new HBMainScreenNetworkHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_main_module_layout);
		context = this;
		app = (MaxApplication) this.getApplication();
		// Gives the application a reference to this screen.
		app.setMainActivity(this);	// holds the reference for main activity in application
		// The registration screen opens instead of the IM login when the launching intent sets
		// show_user_register.
		if(getIntent().getExtras() != null && getIntent().getBooleanExtra("show_user_register",false)){
			ActivityLauncher.launchActivity(this,UserRegisterApp.class,null);
		}else{
			startImLogin();
		}
		bottomBar = (MaxMainBottom) this
				.findViewById(R.id.bottom_btn_layout);
		frameModule = (HBFrameModule) this.findViewById(R.id.containerBody);
		
		String str_runtimes = SystemStore.getRunTimes();
		
		int runTimes= 0;
		// A missing run count stays 0; otherwise the stored text is decoded as an integer.
		if(!str_runtimes.equals("")) {
			runTimes = Integer.decode(str_runtimes);
		}
		
		// On the first run bottomBar.init is skipped here, and a timer task runs 2000 ms later
		// instead, unless a tel: intent below needs the bar at once.
		if(runTimes == 1 && getIntent().getData() == null){
			final Timer timer=new Timer();
			final TimerTask firstRunTask = new HBMainScreenTimerTask(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						firstRunTask.run();
					} finally {
						timer.cancel();
					}
				}
			},2*1000);
		}else{
			bottomBar.init(this, this.frameModule);
		}
		// One try covers every registration, so an exception skips the later ones but still lets
		// the tel: intent handling below run.
		try {
            // A new proxy is made on each create and reports to this instance's mainHandler; the
            // static field lets other screens reach it.
            HBMainScreen.voipManager = new VoipProxy(mainHandler);
			
			this.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);		//注册联系人信息数据变化监听

			context.registerReceiver(imReceiver, new IntentFilter(
					"PLAY_IM_ACTION"));

			context.registerReceiver(imReceiver, new IntentFilter("android.intent.action.PALY_IM_LOGIN"));

			context.registerReceiver(imReceiver, new IntentFilter("com.zhanxing.action.rebindImServer"));
			
			rosterReceiver=new IRosterEventReceiver();
			context.registerReceiver(rosterReceiver, new IntentFilter("IRoster"));
			// Roster events received through this broadcast receiver are delivered to
			// loginHandler.
			rosterReceiver.addHandler(loginHandler);
			
			notificationPlayer = MediaPlayer.create(context,
					Settings.System.DEFAULT_NOTIFICATION_URI);
			app.getImService().addHandler(rosterHandler);
			
			telephonyManager = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, 64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = getIntent();
		
		// Call, view, dial and privileged-call intents are handled only when they carry a tel:
		// URI.
		if(intent != null && (Intent.ACTION_CALL.equals(intent.getAction())||Intent.ACTION_VIEW.equals(intent.getAction())||
				Intent.ACTION_DIAL.equals(intent.getAction())||"android.intent.action.CALL_PRIVILEGED".equals(intent.getAction()))){
		  	Uri data = intent.getData();
        	if(data!=null && "tel".equals(data.getScheme()) ){	//确保是隐式打电话
        		if(!bottomBar.selectedTab.equals("call")){
        			bottomBar.selectCallTab();
        		}
        		// Posting to the bottom bar runs the runnable after the call tab has been laid
        		// out.
        		bottomBar.post(new HBMainScreenUriRunnable(this,data) );
        	}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("HBMainScreen","HBMainScreen___onDestroy");
		SessionManager.getInstance().release();
		getContentResolver().unregisterContentObserver(contactObserver);
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		if (notificationPlayer != null) {
			notificationPlayer.release();
			notificationPlayer = null;
		}

		// The unbind has its own try, so stopService and handler removal still run if unbind
		// throws; loginLaunched is reset so launchImLogin can fire again.
		try {
			loginLaunched = false;
			this.unregisterReceiver(imReceiver);
			this.unregisterReceiver(rosterReceiver);
			try {
				app.unbindService(imServiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			app.stopService(imServiceIntent);
			rosterReceiver.clearHandlers();
			app.getImService().removeHandler(rosterHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if(intent!=null){
			// The boolean extra named "account" switches to the call tab.
			if(intent.getBooleanExtra("account",false)){
				bottomBar.selectCallTab();
			}
			if(Intent.ACTION_CALL.equals(intent.getAction())||Intent.ACTION_VIEW.equals(intent.getAction())||
					Intent.ACTION_DIAL.equals(intent.getAction())||"android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())){
			  	Uri data = intent.getData();
	        	if(data!=null && "tel".equals(data.getScheme())){	//确保是隐式打电话
	        		if(!bottomBar.selectedTab.equals("call")){
	        			bottomBar.selectCallTab();
	        		}
					// Unlike onCreate, this path waits 500 ms before handing the number on.
					bottomBar.postDelayed(new HBMainScreenDelayedUriRunnable(this,
							data), 500);
	        	}
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Pairs with onSaveInstanceState: a saved logged-in state causes the application to rebind
		// the IM server.
		boolean isLogin = savedInstanceState.getBoolean("LOGIN_SUCCESS");
		if(isLogin){
			MaxApplication.getInstance().rebindImServer();
		}
		Logger.log("onRestoreInstanceState invoked. and login state is: "+String.valueOf(isLogin));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("HBMainScreen--onResume");
		 // Nothing is refreshed unless an account name is set and the network type is not 0.
		 if(AppSettings.getAccountName().length()>0 && NetworkUtil.getNetworkType(context) != 0){
			 
				if (this.loadFriendsPending) {//加载首页的所有好友
					Logger.info("loading_all_friends");
					new Thread(new FriendListRequest(mainHandler,0)).start();
				}
				// The update check runs only while the IM login has not completed.
				if(!imLoginDone){		//update_check_version  
					new Thread(new UpdateCheck(mainHandler)).start();
				}
				
				 /**
				  * 提示应用及游戏推送消息
				  */
				 new Thread(new NotifyRequest(mainHandler, MaxApplication.getTimeStamp())).start();
				 int c = MaxApplication.getTotalUnreadCount();
						//将未读通知数在首页选项上显示
						if(c<=0){
							bottomBar.pushSms.setVisibility(View.GONE);
						}else{
							// Counts above 99 are capped in the badge: 150 shows "99+" and 5 shows
							// "5".
							if(c>99){
								bottomBar.pushSms.setText("99+");
							}else{
								bottomBar.pushSms.setText(c+"");
							}
							bottomBar.pushSms.setVisibility(View.VISIBLE);
						}
		 	}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		boolean isLogin = MaxApplication.getInstance().isLoggedIn();
		outState.putBoolean("LOGIN_SUCCESS", isLogin);
		Logger.log("onSaveInstanceState invoked. and login state is: "+String.valueOf(isLogin));
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Needs a non-empty account name and password and a network type other than 0. It then fetches
	 * the server list on a new thread, with mainHandler passed to the request.
	 */
	final void startImLogin() {
		if(AppSettings.getAccountName().length() > 0 && AppSettings.getPassword().length() > 0
				&& NetworkUtil.getNetworkType(context) != 0){
	        new Thread(new ServerListRequest(mainHandler, AppSettings.getAccountName())).start();//获取服务器地址
		}
	}
	
	/**
	 * Returns early only when the user is neither logged in nor IM-ready. loginLaunched then
	 * limits it to one launch, which sets loginPending and sends message 10019 after 500 ms.
	 */
	final void launchImLogin() {
		if(!app.isLoggedIn() && !MaxApplication.isImReady()){
			return;
		}
		if(!loginLaunched){
			Logger.log("*** 执行 LaunchIMLogin ***");
			loginLaunched=true;
			loginPending=true;
			loginHandler.sendEmptyMessageDelayed(10019, 500);
		}
			
	}
	
	
}
