package pelmevex.max.project.im;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.activity.UserLoginApp;
import com.pelmevex.app.util.ContactEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pelmevex.max.AppInfo;
import pelmevex.max.webinterface.AboutInfoRequest;
import pelmevex.max.webinterface.FriendListRequest;
import pelmevex.max.webinterface.UpdateCheck;

/**
 * The application (named in the manifest): the state that the screens share while the process
 * lives (login flag, friend list and name caches, unread counts, the main screen).
 */
public class MaxApplication extends Application {

	private static MaxApplication instance;

	/** Unread counts per sender (number, account or notice type), with the total under "msg_sum". */
	private static final String UNREAD_PREFS = "unread_num";
	private static final String UNREAD_SUM = "msg_sum";

	/** Last push time stamp, sent back as NotifyRequest's "t". */
	private static String timeStamp = "";
	/** The call service's number from the login reply. */
	private static String serverNumber = "";

	/** Result of the last UpdateCheck. */
	public UpdateCheck updateCheck;
	/** The push notices of the last NotifyRequest. */
	public List notices = new ArrayList();
	/** The friend list (ContactEntry), sorted by FriendComparator. */
	public final ArrayList<ContactEntry> friends = new ArrayList<ContactEntry>();
	/** Friend account -> display name. */
	public final HashMap<String, String> accountNameMap = new HashMap<String, String>();
	/** Phone number -> display name. */
	public final HashMap<String, String> phoneNameMap = new HashMap<String, String>();
	/** Contact display name -> list of contact ids (Integer). */
	public final HashMap contactIdMap = new HashMap();
	/** Image url -> loaded drawable. */
	public final HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	public boolean localContactsLoaded;
	public boolean contactsReady;
	public boolean friendsChanged;
	public boolean favoritesChanged;
	public boolean needsSync;
	public boolean skipNextChange;
	public boolean appTabSelected;
	public boolean hasInfoPush;
	public boolean needContactsUpload;
	public int screenWidth;

	private boolean loggedIn;
	private boolean saveFlow = true;
	private HBMainScreen mainActivity;
	private Drawable headDrawable;
	private BitmapDrawable defaultHeadDrawable;
	private AboutInfoRequest aboutInfo;
	private final HashMap<String, String> locationCache = new HashMap<String, String>();
	private final List<Activity> activities = new ArrayList<Activity>();
	private int dateKind;

	public static MaxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		saveFlow = getSharedPreferences("callMethod", Context.MODE_PRIVATE).getBoolean("isSave", true);
	}

	public String getResourceString(int resId) {
		return getResources().getString(resId);
	}

	public String getAppName() {
		return getResourceString(R.string.app_name);
	}

	/** The label put before the version name on the about screen. */
	public String getVersionCode() {
		return "现在版本：";
	}

	/** The SIP port. */
	public static int getDefaultPort() {
		return 5060;
	}

	/** The distribution channel, from the AgentConfig asset. */
	public static String getChannelId() {
		return AppInfo.agentCode;
	}

	/** A new one-time token for the SMS self-registration. */
	public static String createToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void setServerNumber(String number) {
		serverNumber = number != null ? number : "";
	}

	// ---- push time stamp ----

	public static void setTimeStamp(String stamp) {
		timeStamp = stamp != null ? stamp : "";
		if (instance != null) {
			instance.getSharedPreferences("push_info", Context.MODE_PRIVATE).edit()
					.putString("timestamp", timeStamp).commit();
		}
	}

	public static String getTimeStamp() {
		if ("".equals(timeStamp) && instance != null) {
			timeStamp = instance.getSharedPreferences("push_info", Context.MODE_PRIVATE)
					.getString("timestamp", "");
		}
		return timeStamp;
	}

	// ---- unread counts (shared preferences "unread_num", as ChatMessageHandler keeps them) ----

	private static SharedPreferences unreadPrefs() {
		return instance.getSharedPreferences(UNREAD_PREFS, Context.MODE_PRIVATE);
	}

	public static void addUnreadCount(String key, int count) {
		if (key == null || count == 0) {
			return;
		}
		SharedPreferences prefs = unreadPrefs();
		prefs.edit().putInt(key, prefs.getInt(key, 0) + count)
				.putInt(UNREAD_SUM, prefs.getInt(UNREAD_SUM, 0) + count).commit();
	}

	public static int getUnreadCount(String key) {
		if (key == null) {
			return 0;
		}
		return unreadPrefs().getInt(key, 0);
	}

	public static int getTotalUnreadCount() {
		return unreadPrefs().getInt(UNREAD_SUM, 0);
	}

	public static void clearUnreadCount(String key) {
		if (key == null) {
			return;
		}
		SharedPreferences prefs = unreadPrefs();
		int sum = prefs.getInt(UNREAD_SUM, 0) - prefs.getInt(key, 0);
		prefs.edit().remove(key).putInt(UNREAD_SUM, sum < 0 ? 0 : sum).commit();
	}

	/** Removes the notification shown for a sender (posted under the sender's hashCode). */
	public static void cancelNotification(String type) {
		if (type == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(type.hashCode());
	}

	// ---- login state ----

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/** Logged in, or else asks the user to log in (opens the login screen) and answers false. */
	public boolean checkLogin(Context context) {
		if (loggedIn) {
			return true;
		}
		Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(context, UserLoginApp.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/** Called before a login reply is stored. */
	public void prepareLogin() {
		loggedIn = false;
	}

	/** Called once the login reply is stored (or a saved login state is restored). */
	public void completeLogin() {
		loggedIn = true;
	}

	/** After a (re)login: fetches the friend list; the reply (4208) goes to handler. */
	public void loadAccountInfo(Handler handler, String phone) {
		new Thread(new FriendListRequest(handler, 0)).start();
	}

	/** Reloads the saved friend list (sorted) into friends. */
	public void reloadFriends() {
		ContactManager.getInstance(this).loadSortedList();
	}

	// ---- call settings ----

	/** "Save data" mode: calls on fast mobile networks (type 3) go through the call-back service. */
	public void setSaveFlow(boolean enabled) {
		saveFlow = enabled;
	}

	/** Wi-Fi (type 1): call back when the 呼叫方式 switch "wifi" is on. */
	public boolean isCallbackForTypeOne() {
		return getSharedPreferences("callMethod", Context.MODE_PRIVATE).getBoolean("wifi", false);
	}

	/** 3G and better (type 3): call back when the switch "v3g" or save-data mode is on. */
	public boolean isCallbackForTypeThree() {
		return saveFlow || getSharedPreferences("callMethod", Context.MODE_PRIVATE).getBoolean("v3g", false);
	}

	public boolean isOptionEnabled(String key) {
		return getSharedPreferences("options", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public void setOptionEnabled(String key, boolean enabled) {
		getSharedPreferences("options", Context.MODE_PRIVATE).edit().putBoolean(key, enabled).commit();
	}

	/** Free VoIP calls need the SIP login, which takes the stored account. */
	public boolean isVoipEnabled() {
		return pelmevex.max.model.AppSettings.getAccountName().length() > 0;
	}

	// ---- game centre (named by class, so that the app starts even without that module) ----

	public static void openGameCenter(Activity activity) {
		activity.startActivity(gameCenterScreen(activity, "GameActivity"));
	}

	/** Opens one game of the game centre; the target is "n" followed by the game's id. */
	public static void launchGame(Activity activity, String target) {
		activity.startActivity(gameCenterScreen(activity, "GameDetailActivity").putExtra("gameId",
				target.substring(target.indexOf('n') + 1)));
	}

	/** A screen of the game centre, for the user: its server knows the user by account and channel. */
	private static Intent gameCenterScreen(Activity activity, String screen) {
		return new Intent().setClassName(activity, "com.meltezo.game.ui." + screen)
				.putExtra("userId", pelmevex.max.model.AppSettings.getAccountName()).putExtra("channelId", getChannelId());
	}

	// ---- screens ----

	public HBMainScreen getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(HBMainScreen activity) {
		mainActivity = activity;
	}

	/** Finishes the activities registered with addActivity. */
	public void clearActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public AboutInfoRequest getAboutInfo() {
		return aboutInfo;
	}

	public void setAboutInfo(AboutInfoRequest request) {
		aboutInfo = request;
	}

	// ---- head images ----

	/** The user's head image, or the default head. */
	public Drawable getHeadDrawable() {
		return headDrawable != null ? headDrawable : getDefaultHeadDrawable();
	}

	/** null restores the default head. */
	public void setHeadDrawable(Drawable drawable) {
		headDrawable = drawable;
	}

	public BitmapDrawable getDefaultHeadDrawable() {
		if (defaultHeadDrawable == null) {
			defaultHeadDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_default_icon_1);
		}
		return defaultHeadDrawable;
	}

	// ---- names and places ----

	/** Keeps the place found for a number, for getAreaLabel. */
	public void cacheLocation(String number, String place) {
		if (number != null) {
			locationCache.put(number, place);
		}
	}

	/** The cached place of a number, or null when it was never looked up. */
	public String getAreaLabel(String number) {
		return number == null ? null : locationCache.get(number);
	}

	/** The display name known for a phone number or friend account, or null. */
	public String getContactName(String number) {
		if (number == null) {
			return null;
		}
		String name = phoneNameMap.get(number);
		return name != null ? name : accountNameMap.get(number);
	}

	/** Whether a number is a mobile number worth a friend query (11 digits starting with 1). */
	public boolean checkPhoneNumber(String number) {
		return number != null && number.matches("^1[0-9]{10}$");
	}

	/**
	 * The date label of a trend time ("yyyy-MM-dd HH:mm:ss", or seconds / milliseconds):
	 * "今天 HH:mm", "昨天 HH:mm", "前天 HH:mm" or "MM-dd HH:mm". getCount then answers which of the
	 * four it was (0 to 3), as PersonalEventAdapter formats the header by it.
	 */
	public String getDateLabel(String time) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (Exception e) {
			try {
				long value = Long.parseLong(time);
				date = new Date(value < 100000000000L ? value * 1000 : value);
			} catch (Exception e2) {
				dateKind = 3;
				return time;
			}
		}
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		int days = -1;
		for (int i = 0; i <= 2; i++) {
			if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				days = i;
				break;
			}
			today.add(Calendar.DAY_OF_YEAR, -1);
		}
		String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		switch (days) {
		case 0:
			dateKind = 0;
			return "今天 " + hourMinute;
		case 1:
			dateKind = 1;
			return "昨天 " + hourMinute;
		case 2:
			dateKind = 2;
			return "前天 " + hourMinute;
		default:
			dateKind = 3;
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
	}

	/**
	 * A friend's insert time ("yyyy-MM-dd HH:mm:ss") as "今天 HH:mm:ss", "昨天 HH:mm:ss" or the
	 * full date and time.
	 */
	public String formatTime(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (Exception e) {
			return time;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String clock = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
		long now = System.currentTimeMillis();
		if (day.format(date).equals(day.format(new Date(now)))) {
			return "今天 " + clock;
		}
		if (day.format(date).equals(day.format(new Date(now - 24L * 60 * 60 * 1000)))) {
			return "昨天 " + clock;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** The kind of the last getDateLabel: 0 today, 1 yesterday, 2 the day before, 3 a date. */
	public int getCount() {
		return dateKind;
	}

	// ---- IM (XMPP chat through IMService, in this process) ----

	private static String currentChatId;
	private pelmevex.max.project.im.service.ipc.ImServiceHolder imServiceHolder;
	private pelmevex.max.project.im.service.ipc.MessageListener messageListener;
	private NetworkEventReceiver networkReceiver;
	/** The chat that last delivered a message; the main screen releases it when another chat opens. */
	pelmevex.max.project.im.service.ipc.ImConnectionService imConnection;
	private HashMap<String, ArrayList> chatMap = new HashMap<String, ArrayList>();
	private HashMap messageMap = new HashMap();
	private boolean chatActive;

	/** The logged-in IM session, else the one IMService holds (null while the service is not up). */
	public pelmevex.max.project.im.service.ipc.ImServiceHolder getImServiceHolder() {
		return imServiceHolder != null ? imServiceHolder : IMService.sessionService;
	}

	public void setSessionService(pelmevex.max.project.im.service.ipc.ImServiceHolder session) {
		imServiceHolder = session;
	}

	/** Drops the held session and asks the main screen to bind the IM service again. */
	public void resetImService() {
		imServiceHolder = null;
		rebindImServer();
	}

	public void rebindImServer() {
		sendBroadcast(new Intent("com.zhanxing.action.rebindImServer"));
	}

	/** True while the IM session is logged in. */
	public static boolean isImReady() {
		pelmevex.max.project.im.service.ipc.ImServiceHolder session = IMService.sessionService;
		return session instanceof pelmevex.max.project.im.service.ipc.ImService
				&& ((pelmevex.max.project.im.service.ipc.ImService) session).isAuthenticated();
	}

	/** The listener every chat of the app reports its messages to (PLAY_IM_ACTION flag 10004). */
	public synchronized pelmevex.max.project.im.service.ipc.MessageListener getMessageListener() {
		if (messageListener == null) {
			messageListener = new ImMessageListener(this);
		}
		return messageListener;
	}

	public pelmevex.max.project.im.service.ipc.ImConnectionService getImConnection() {
		return imConnection;
	}

	/** The connectivity watcher whose handlers get arg1 = network event (see NetworkEventReceiver). */
	public synchronized NetworkEventReceiver getImService() {
		if (networkReceiver == null) {
			networkReceiver = new NetworkEventReceiver();
			registerReceiver(networkReceiver, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return networkReceiver;
	}

	public HashMap<String, ArrayList> getChatMap() {
		return chatMap;
	}

	public void setChatMap(HashMap<String, ArrayList> chatMap) {
		this.chatMap = chatMap;
	}

	public HashMap getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(HashMap messageMap) {
		this.messageMap = messageMap;
	}

	public static void setCurrentChatId(String chatId) {
		currentChatId = chatId;
	}

	/** Whether a chat screen is open (then an incoming message shows no notification). */
	public boolean isInChat() {
		return chatActive;
	}

	public void setChatActive(boolean active) {
		chatActive = active;
	}
}
