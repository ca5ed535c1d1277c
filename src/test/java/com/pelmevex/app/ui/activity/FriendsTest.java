package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.HBMain;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.MaxDialScreen;
import com.pelmevex.app.util.ContactEntry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.format.SystemStore;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.server.AppServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friends page, finding and adding a friend by number, keeping and deleting it, inviting contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
		server.addAccount("1000000001", "secret", "13800000001", "Tester");
		server.addAccount("1000000002", "pw2", "13900000002", "Bob").level = 2;
	}

	/** Starts the program as a logged-in user on a later run: the launcher, then the main screen. */
	static HBMainScreen startLoggedIn(String account, String password) throws Exception {
		AppSettings.setAccountName(account);
		AppSettings.setPassword(password);
		SystemStore.setRunTimes("1");
		MaxApplication.getInstance().completeLogin();
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		HBMainScreen main = (HBMainScreen) Screens.open(Screens.nextStarted(splash, 3000));
		Screens.run(1500);
		return main;
	}

	/** Each test brings its own phone book and is a fresh start of the program. */
	@Before
	public void freshStart() {
		Contacts.rows = new Object[0][];
		forgetSingletons();
	}

	/**
	 * Each test has a new application (with its own files); the program's singletons keep the context and
	 * database helper of the first one they saw, as they may in one process.
	 */
	static void forgetSingletons() {
		ReflectionHelpers.setStaticField(ContactManager.class, "instance", null);
		ReflectionHelpers.setStaticField(com.pelmevex.app.util.ContactSyncManager.class, "instance", null);
		ReflectionHelpers.setStaticField(pelmevex.max.format.SmsDao.class, "database", null);
		ReflectionHelpers.setStaticField(RecordDao.class, "database", new pelmevex.max.db.GenericDbHelper());
	}

	@Test
	public void findByNumberAddKeepAfterRestartAndDelete() throws Exception {
		server.getAccount("1000000001").friends.clear();
		HBMainScreen main = startLoggedIn("1000000001", "secret");
		MaxDialScreen dial = (MaxDialScreen) main.getCurrentActivity();
		dial.findViewById(R.id.rightTab).performClick();
		View page = friendsPage(dial);
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_friend).getVisibility());

		// "+" offers the search by number.
		page.findViewById(R.id.add_friend).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		SearchFriendsActivity search = (SearchFriendsActivity) Screens.open(waitStarted());
		((EditText) search.findViewById(R.id.search_edit)).setText("13900000002");
		search.findViewById(R.id.btn_right_txt).performClick();
		Intent card = waitStarted();
		FriendInfoActivity info = (FriendInfoActivity) Screens.open(card);
		List<String> texts = Screens.texts(info.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("达人") && texts.contains("1000000002"));

		info.findViewById(R.id.friend_add_button).performClick();
		waitFor(info);
		assertTrue(info.isFinishing());
		assertEquals(100, shadowOf(info).getResultCode());
		// The search screen started the card for its result and closes with it.
		shadowOf(search).receiveResult(card, 100, null);
		assertTrue(search.isFinishing());
		assertTrue(server.getAccount("1000000001").friends.contains("1000000002"));

		// Back on the friends page the list is fetched again and shows the new friend.
		Screens.run(5200);
		backTo(main);
		waitUntil(() -> names(dial).contains("Bob"));
		assertEquals(View.GONE, page.findViewById(R.id.no_friend).getVisibility());

		// At the next start the friends come from the local table.
		waitUntil(() -> new pelmevex.max.db.FriendDao(dial).loadFriends().size() == 1);
		MaxApplication.getInstance().friends.clear();
		ContactManager.getInstance(dial).loadSortedList();
		waitUntil(() -> MaxApplication.getInstance().friends.size() == 1);
		assertEquals("Bob", MaxApplication.getInstance().friends.get(0).displayName);

		// A long press deletes the friend after the confirmation.
		ListView list = (ListView) page.findViewById(R.id.friendsListView);
		Screens.layout(list, 480, 800);
		Screens.run(50);
		View row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++)
			row = list.getChildAt(i).findViewById(R.id.left_layout);
		assertNotNull(row);
		row.performLongClick();
		Screens.run(100);
		Dialog confirm = ShadowDialog.getLatestDialog();
		List<String> asked = Screens.texts(confirm.getWindow().getDecorView());
		assertTrue(asked.toString(), asked.contains("确定删除该好友？"));
		confirm.findViewById(R.id.leftButton).performClick();
		waitUntil(() -> !names(dial).contains("Bob"));
		assertFalse(server.getAccount("1000000001").friends.contains("1000000002"));
		assertEquals(0, new pelmevex.max.db.FriendDao(dial).loadFriends().size());
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_friend).getVisibility());
	}

	@Test
	public void addAFriendFromThePhoneBook() throws Exception {
		server.getAccount("1000000001").friends.clear();
		Contacts.rows = new Object[][] { { 2, "鲍勃", "13900000002", 0 } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		startLoggedIn("1000000001", "secret");
		SearchFriendsActivity search = (SearchFriendsActivity) Screens.open(
				new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
		search.findViewById(R.id.contactAdd).performClick();
		Intent pick = waitStarted();
		assertTrue(pick.getBooleanExtra("Single", false));
		MaxInviteFriend book = (MaxInviteFriend) Screens.open(pick);
		Screens.layout(book.friendListView, 480, 800);
		Screens.run(50);
		assertTrue(Screens.texts(book.friendListView).contains("鲍勃"));
		book.friendListView.getChildAt(0).findViewById(R.id.invite_item_layout).performClick();

		// The number is looked up; the card shows the phone-book name and adds the friend under it.
		Intent card = waitStarted();
		assertTrue(book.isFinishing());
		FriendInfoActivity info = (FriendInfoActivity) Screens.open(card);
		assertTrue(Screens.texts(info.getWindow().getDecorView()).contains("鲍勃"));
		info.findViewById(R.id.friend_add_button).performClick();
		waitFor(info);
		assertTrue(server.log.get(server.log.size() - 1).contains("nn=鲍勃"));
		assertTrue(server.getAccount("1000000001").friends.contains("1000000002"));
		// The card's answer passes through the phone book to the search screen, which closes.
		assertTrue((card.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertEquals(100, shadowOf(info).getResultCode());
		shadowOf(search).receiveResult(pick, 100, null);
		assertTrue(search.isFinishing());
	}

	@Test
	public void inviteTwoContactsBySms() throws Exception {
		server.getAccount("1000000001").friends.add("1000000002");
		Contacts.rows = new Object[][] { { 1, "Alice", "13700000001", 0 }, { 2, "Bob", "13900000002", 0 },
				{ 3, "Dave", "13700000002", 0 } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		HBMainScreen main = startLoggedIn("1000000001", "secret");
		MaxDialScreen dial = (MaxDialScreen) main.getCurrentActivity();
		waitUntil(() -> names(dial).contains("Bob"));
		View page = friendsPage(dial);
		page.findViewById(R.id.add_friend).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		menu.performItemClick(null, 1, 1);
		MaxInviteFriend invite = (MaxInviteFriend) Screens.open(waitStarted());

		// Contacts that are friends already are not offered.
		ListView list = invite.friendListView;
		Screens.layout(list, 480, 800);
		Screens.run(50);
		List<String> offered = Screens.texts(list);
		assertTrue(offered.toString(), offered.contains("Alice") && offered.contains("Dave") && !offered.contains("Bob"));
		for (int i = 0; i < list.getChildCount(); i++)
			list.getChildAt(i).findViewById(R.id.invite_item_layout).performClick();
		assertEquals("确定(2)", ((android.widget.Button) invite.findViewById(R.id.select_ok)).getText().toString());
		invite.findViewById(R.id.select_ok).performClick();

		Intent sms = waitStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		List<String> to = java.util.Arrays.asList(sms.getData().getSchemeSpecificPart().split(";"));
		assertTrue(to.toString(), to.size() == 2 && to.contains("13700000001") && to.contains("13700000002"));
		assertTrue(sms.getStringExtra("sms_body").endsWith(server.url() + "/wap/share.jsp"));
		// The invited numbers are reported to the server.
		waitUntil(() -> server.log.toString().contains("cd=0041"));
		String report = server.log.get(server.log.size() - 1);
		assertTrue(report, report.contains("13700000001") && report.contains("13700000002"));
	}

	@Test
	public void pullToRefreshBringsNewFriendsAndSearchNarrowsTheList() throws Exception {
		server.getAccount("1000000001").friends.clear();
		server.getAccount("1000000001").friends.add("1000000002");
		HBMainScreen main = startLoggedIn("1000000001", "secret");
		MaxDialScreen dial = (MaxDialScreen) main.getCurrentActivity();
		waitUntil(() -> names(dial).contains("Bob"));
		server.addAccount("1000000003", "pw3", "13900000003", "Carol");
		server.getAccount("1000000001").friends.add("1000000003");

		ListView list = (ListView) friendsPage(dial).findViewById(R.id.friendsListView);
		Screens.layout(list, 480, 800);
		Screens.run(50);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 450, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> names(dial).contains("Carol") && names(dial).size() == 2);
		// The header is hidden again once the list has come.
		View header = ReflectionHelpers.getField(list, "headerView");
		int height = ReflectionHelpers.getField(list, "headerHeight");
		assertTrue(height > 0);
		assertEquals(-height, header.getPaddingTop());

		((EditText) friendsPage(dial).findViewById(R.id.friend_edit_Search)).setText("Car");
		waitUntil(() -> names(dial).size() == 1);
		assertEquals("Carol", names(dial).get(0));
		((EditText) friendsPage(dial).findViewById(R.id.friend_edit_Search)).setText("");
		waitUntil(() -> names(dial).size() == 2);
	}

	@Test
	public void friendCardShowsTheFriendUnderTheContactNameAndOpensTheChat() throws Exception {
		server.getAccount("1000000001").friends.clear();
		server.getAccount("1000000001").friends.add("1000000002");
		// The friend is in the phone book under another name, which the app then uses.
		Contacts.rows = new Object[][] { { 2, "鲍勃", "13900000002", 0 } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// An earlier call to the friend (1 min 5 s).
		RecordDao.saveRecord(RuntimeEnvironment.getApplication(), "13900000002", false, true, 65);
		HBMainScreen main = startLoggedIn("1000000001", "secret");
		MaxDialScreen dial = (MaxDialScreen) main.getCurrentActivity();
		waitUntil(() -> names(dial).contains("鲍勃"));
		ListView list = (ListView) friendsPage(dial).findViewById(R.id.friendsListView);
		Screens.layout(list, 480, 800);
		Screens.run(50);
		View row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++)
			row = list.getChildAt(i).findViewById(R.id.left_layout);
		row.performClick();
		FriendDetailApp card = (FriendDetailApp) Screens.open(waitStarted());
		waitUntil(() -> "鲍勃".equals(card.nameView.getText().toString()));
		assertEquals("13900000002", ((android.widget.TextView) card.findViewById(R.id.phone_tv)).getText().toString());
		assertEquals("达人", ((android.widget.TextView) card.findViewById(R.id.level_tv)).getText().toString());

		// The call history with the friend, and deleting it.
		card.findViewById(R.id.call_record_btn).performClick();
		assertEquals(View.VISIBLE, card.callLayout.getVisibility());
		assertEquals(1, card.recordLayout.getChildCount());
		assertTrue(Screens.texts(card.recordLayout).toString(), Screens.texts(card.recordLayout).contains(card.getString(R.string.out_going)));
		card.findViewById(R.id.del_record).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		Screens.run(100);
		assertEquals(0, card.recordLayout.getChildCount());
		assertEquals(0, RecordDao.findByPhone("13900000002").size());

		card.findViewById(R.id.sendSmsBtn).performClick();
		Intent chat = waitStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1000000002", chat.getStringExtra("ChatId"));
		assertEquals("鲍勃", chat.getStringExtra("nickname"));
	}

	@Test
	public void afterACallToAStrangerTheAppOffersToAddOrInviteThem() throws Exception {
		server.getAccount("1000000001").friends.clear();
		HBMainScreen main = startLoggedIn("1000000001", "secret");
		MaxDialScreen dial = (MaxDialScreen) main.getCurrentActivity();

		// A user of the app: adding them opens their card.
		callEnded(dial, "13900000002");
		Dialog ask = ShadowDialog.getLatestDialog();
		List<String> texts = Screens.texts(ask.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("您刚才呼叫的用户[13900000002]还不是您的好友，好友间免费拨打哟，立即加为好友吧！"));
		ask.findViewById(R.id.rightButton).performClick();
		Intent card = waitStarted();
		assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("1000000002", ((ContactEntry) card.getSerializableExtra("contact")).account);

		// Not a user: inviting them opens the SMS composer with the invitation.
		callEnded(dial, "13700000009");
		ask = ShadowDialog.getLatestDialog();
		texts = Screens.texts(ask.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("您刚才呼叫的用户[13700000009]尚未注册Pelmevex，好友间免费拨打哟，现在就邀请TA加入吧！每邀请一个送30分钟！"));
		ask.findViewById(R.id.rightButton).performClick();
		Intent sms = waitStarted();
		assertEquals("smsto:13700000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith(server.url() + "/wap/share.jsp"));
		waitUntil(() -> server.log.get(server.log.size() - 1).contains("cd=0041"));
	}

	/** A call screen has ended and hands back the number that was called (result 273, "AddPhone"). */
	private static void callEnded(Activity screen, String number) throws Exception {
		ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 1),
				ReflectionHelpers.ClassParameter.from(int.class, 273),
				ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("AddPhone", number)));
		Dialog before = ShadowDialog.getLatestDialog();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		Screens.run(100);
	}

	// ---------------------------------------------------------------- helpers

	/** The phone book of the device: rows of contact id, name, number, starred. */
	public static final class Contacts extends ContentProvider {
		static Object[][] rows = new Object[0][];
		static final List<String> NAMES = java.util.Arrays.asList("contact_id", "display_name", "data1", "starred");

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : NAMES.toArray(new String[0]);
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows) {
				if (args != null && args.length > 0 && !args[0].equals(row[2]))
					continue;
				Object[] out = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					out[i] = row[Math.max(0, NAMES.indexOf(columns[i]))];
				cursor.addRow(out);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The main screen comes to the front again (its tabs are resumed with it). */
	static void backTo(Activity main) throws ClassNotFoundException {
		android.app.Instrumentation in = ReflectionHelpers.callStaticMethod(
				Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
	}

	private static View friendsPage(MaxDialScreen dial) {
		Object view = ReflectionHelpers.getField(dial, "friendsPageView");
		return ((com.pelmevex.app.ui.view.FriendsView) view).getRootView();
	}

	/** The names in the friends page's list. */
	private static List<String> names(MaxDialScreen dial) {
		Object view = ReflectionHelpers.getField(dial, "friendsPageView");
		Object adapter = ReflectionHelpers.getField(view, "adapter");
		List<String> out = new ArrayList<String>();
		for (Object o : (List<?>) ReflectionHelpers.callInstanceMethod(adapter, "getItems"))
			out.add(((ContactEntry) o).displayName);
		return out;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent waitStarted() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			Screens.run(20);
			Intent next = started();
			if (next != null)
				return next;
		}
		throw new AssertionError("no screen started");
	}

	private static void waitFor(Activity activity) throws InterruptedException {
		for (int i = 0; i < 250 && !activity.isFinishing(); i++)
			Screens.run(20);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			if (condition.holds())
				return;
			Screens.run(20);
		}
		assertTrue("timed out", condition.holds());
	}
}
