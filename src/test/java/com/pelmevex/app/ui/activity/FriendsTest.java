package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import pelmevex.max.format.SystemStore;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.server.AppServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the friends page, finding and adding a friend by number, keeping and deleting it, inviting contacts. */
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
		AppSettings.setGroupName(password);
		SystemStore.setRunTimes("1");
		MaxApplication.getInstance().completeLogin();
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		HBMainScreen main = (HBMainScreen) Screens.open(Screens.nextStarted(splash, 3000));
		Screens.run(1500);
		return main;
	}

	@Test
	public void findByNumberAddKeepAfterRestartAndDelete() throws Exception {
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
		assertTrue(server.getAccount("1000000001").friends.contains("1000000002"));

		// Back on the friends page the list is fetched again and shows the new friend.
		Screens.run(5200);
		backTo(main);
		Screens.run(2000);
		System.out.println("DEBUG " + server.log + " names " + names(dial) + " app " + MaxApplication.getInstance().friends.size());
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
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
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

	// ---------------------------------------------------------------- helpers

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
