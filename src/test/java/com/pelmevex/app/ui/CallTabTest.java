package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.activity.HBCallBackView;
import com.pelmevex.app.ui.activity.MaxContactDetail;
import com.pelmevex.app.ui.view.CallRecordView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import pelmevex.max.db.PhoneLocator;
import pelmevex.max.format.RecordDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.model.CallRecord;

import static com.pelmevex.app.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call tab (dial pad and call log, contacts, number location, contact card). */
@RunWith(RobolectricTestRunner.class)
public class CallTabTest {
	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.appServer().addAccount("1000000001", "secret", "13800000001", "Tester");
	}

	@Before
	public void device() {
		// the device plays the ring tones; the phone book holds two contacts
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	/** The phone book of the device: rows of (contact id, name, number, starred). */
	public static class PhoneBook extends ContentProvider {
		static final Object[][] ROWS = { { 1, "张三", "13810012345", 0 }, { 2, "李四", "02161234567", 1 } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.STARRED };
			MatrixCursor cursor = new MatrixCursor(columns);
			// a selection "column = ?" picks the rows whose column holds the argument
			String where = selection == null || args == null ? null : selection.split("=")[0].trim();
			for (Object[] row : ROWS) {
				if (where != null && !String.valueOf(value(row, where)).equals(args[0])) {
					continue;
				}
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					values[i] = value(row, columns[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		static Object value(Object[] row, String c) {
			return c.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) || c.equals("_id") ? row[0]
					: c.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[1]
					: c.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2]
					: c.equals(ContactsContract.CommonDataKinds.Phone.STARRED) ? row[3] : null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		/** Sets STARRED of the contact that "_id = N" names. */
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			for (Object[] row : ROWS) {
				if (selection != null && selection.replace(" ", "").equals("_id=" + row[0]) && values.containsKey("starred")) {
					row[3] = values.getAsInteger("starred");
					return 1;
				}
			}
			return 0;
		}
	}

	/** The system call log: rows of (id, number, type, age in ms, seconds); a delete by number removes rows. */
	public static class CallLogBook extends ContentProvider {
		static final java.util.List<Object[]> ROWS = new java.util.ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				if (selection != null && !row[1].equals(args[0])) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String c = projection[i];
					values[i] = c.equals("_id") ? row[0] : c.equals("number") ? row[1] : c.equals("type") ? row[2]
							: c.equals("date") ? String.valueOf(System.currentTimeMillis() - (Long) row[3])
							: c.equals("duration") ? row[4] : null;
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int before = ROWS.size();
			ROWS.removeIf(row -> row[1].equals(args[0]));
			return before - ROWS.size();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static HBMainScreen openMainScreen() throws Exception {
		AppSettings.setAccountName("1000000001");
		AppSettings.setPassword("secret");
		// the program's start (HBMain) copies the number-location data
		Robolectric.buildActivity(HBMain.class).setup();
		HBMainScreen screen = (HBMainScreen) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
		Screens.run(2500);
		// forget the screens started so far (the splash's next screen)
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return screen;
	}

	@Test
	public void typedNumberIsCalledAndAppearsInTheLog() throws Exception {
		HBMainScreen screen = openMainScreen();
		MaxDialScreen dial = (MaxDialScreen) screen.getCurrentActivity();
		View pad = CallRecordView.getInstance().getRootView();
		for (char digit : "13910012345".toCharArray()) {
			withText(pad, String.valueOf(digit)).performClick();
		}
		withText(pad, "回拨电话").performClick();
		Intent next = Screens.nextStarted(screen, 1000);
		if (next == null) {
			next = Screens.nextStarted(dial, 1000);
		}
		assertEquals(HBCallBackView.class.getName(), next.getComponent().getClassName());
		HBCallBackView callback = (HBCallBackView) Screens.open(next);
		Screens.run(1500);
		assertTrue(Screens.texts(callback.getWindow().getDecorView()).contains("13910012345 北京"));
		assertTrue(Screens.texts(callback.getWindow().getDecorView()).contains("正在回拨您的手机，请稍侯"));
		// the page closes itself after 6 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(callback.isFinishing());
		assertEquals(273, shadowOf(callback).getResultCode());
		assertEquals("13910012345", shadowOf(callback).getResultIntent().getStringExtra("AddPhone"));

		ListView log = (ListView) ((ViewGroup) pad).getChildAt(1);
		assertEquals("13910012345", ((CallRecord) log.getAdapter().getItem(0)).getLocation());
	}

	/** The row of the call log for a number, as the adapter draws it; null when there is none. */
	static View row(ListView log, String number) {
		for (int i = 0; i < log.getAdapter().getCount(); i++) {
			if (number.equals(((CallRecord) log.getAdapter().getItem(i)).getLocation())) {
				return log.getAdapter().getView(i, null, log);
			}
		}
		return null;
	}

	/** The texts of the rows of a list, as its adapter draws them. */
	static java.util.List<String> rows(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void contactsAreFoundByNameAndNumberAndTheCardShowsTheLocation() throws Exception {
		HBMainScreen screen = openMainScreen();
		MaxDialScreen dial = (MaxDialScreen) screen.getCurrentActivity();
		dial.findViewById(R.id.middleTab).performClick();
		Screens.run(1000);
		EditText search = (EditText) dial.findViewById(R.id.contact_edit_Search);
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) search.getParent()).getChildAt(2)).getChildAt(0);
		search.setText("张");
		Screens.run(500);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", rows(list).get(0));
		search.setText("6123");
		Screens.run(500);
		assertEquals(java.util.Arrays.asList("李四", "02161234567"), rows(list));
		// by the initials of the name's pinyin
		search.setText("zs");
		Screens.run(500);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", rows(list).get(0));
		// the call icon calls (call-back on this mobile network)
		list.getAdapter().getView(0, null, list).findViewById(R.id.callImg).performClick();
		Intent call = Screens.nextStarted(dial, 1000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13810012345", call.getStringExtra("phone"));

		// unfiltered, each number shows its area once it is looked up (a fixed line by its area code)
		search.setText("");
		Screens.run(500);
		rows(list);
		Screens.run(500);
		assertTrue(rows(list).toString(), rows(list).containsAll(java.util.Arrays.asList("02161234567  上海", "13810012345  北京")));
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (Screens.texts(v).contains("张三")) {
				row = v;
			}
		}
		row.findViewById(R.id.left_layout).performClick();
		Intent next = Screens.nextStarted(dial, 1000);
		assertEquals(MaxContactDetail.class.getName(), next.getComponent().getClassName());
		Activity card = Screens.open(next);
		Screens.run(1000);
		java.util.List<String> texts = Screens.texts(card.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("张三") && texts.contains("13810012345") && texts.contains("北京"));
		// the star makes the contact a favourite in the phone book, and a second tap undoes it
		card.findViewById(R.id.common_contact_img).performClick();
		assertTrue(Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已添加至常用联系人！"));
		assertEquals(1, PhoneBook.ROWS[0][3]);
		card.findViewById(R.id.common_contact_img).performClick();
		assertEquals(0, PhoneBook.ROWS[0][3]);
	}

	@Test
	public void theCardsInviteOpensTheSmsComposerWithTheServersText() throws Exception {
		openMainScreen();
		Activity card = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MaxContactDetail.class)
				.putExtra("number", "13910012345"));
		card.findViewById(R.id.inviteBtn).performClick();
		Intent sms = Screens.nextStarted(card, 3000);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13910012345", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").length() > 0 && !sms.getStringExtra("sms_body").startsWith("null"));
	}

	@Test
	public void aTelIntentOpensTheDialPadWithTheNumber() throws Exception {
		AppSettings.setAccountName("1000000001");
		AppSettings.setPassword("secret");
		HBMainScreen screen = (HBMainScreen) Screens.open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13910012345"))
				.setClass(RuntimeEnvironment.getApplication(), HBMainScreen.class));
		Screens.run(1500);
		assertEquals(MaxDialScreen.class, screen.getCurrentActivity().getClass());
		assertEquals("13910012345", ((TextView) screen.getCurrentActivity().findViewById(R.id.phoneEt)).getText().toString());
		// the running main screen (single task) takes the next one as a new intent
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(HBMainScreen.class, screen, "onNewIntent",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class,
						new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02161234567"))));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("02161234567", ((TextView) screen.getCurrentActivity().findViewById(R.id.phoneEt)).getText().toString());
	}

	@Test
	public void theLogShowsTheSystemCallsWithNamesOpensCardsAndDeletesByLongPress() throws Exception {
		Hosts.appServer().addAccount("1000000002", "pw", "13700000002", "老王");
		CallLogBook.ROWS.add(new Object[] { 1L, "13810012345", 3, 3600000L, 0L });
		CallLogBook.ROWS.add(new Object[] { 2L, "1000000002", 1, 7200000L, 30L });
		CallLogBook.ROWS.add(new Object[] { 3L, "13810012345", 2, 1800000L, 20L });
		Robolectric.setupContentProvider(CallLogBook.class, android.provider.CallLog.AUTHORITY);
		HBMainScreen screen = openMainScreen();
		MaxDialScreen dial = (MaxDialScreen) screen.getCurrentActivity();
		ListView log = (ListView) ((ViewGroup) CallRecordView.getInstance().getRootView()).getChildAt(1);
		int count = log.getAdapter().getCount();
		View contact = row(log, "13810012345");
		View account = row(log, "1000000002");
		Screens.run(500);
		java.util.List<String> texts = Screens.texts(row(log, "13810012345"));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张三", "北京")));
		assertTrue(Screens.texts(account).contains("1000000002"));

		// a tap on a contact's name opens the card, on an account the server's user
		contact.findViewById(R.id.call).performClick();
		Intent card = Screens.nextStarted(dial, 1000);
		assertEquals(MaxContactDetail.class.getName(), card.getComponent().getClassName());
		assertEquals("13810012345", card.getStringExtra("number"));
		account.findViewById(R.id.call).performClick();
		Intent friend = Screens.nextStarted(dial, 3000);
		assertEquals(com.pelmevex.app.ui.activity.FriendInfoActivity.class.getName(), friend.getComponent().getClassName());

		// a tap on the call icon calls the number back
		contact.findViewById(R.id.record_call).performClick();
		Intent call = Screens.nextStarted(dial, 1000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13810012345", call.getStringExtra("phone"));

		// a long press selects the row; deleting removes the calls of that number
		contact.findViewById(R.id.call).performLongClick();
		Screens.run(200);
		assertEquals(View.VISIBLE, CallRecordView.getInstance().deleteLayout.getVisibility());
		// a tap on the number's older call selects that row
		java.util.List<View> calls = new java.util.ArrayList<View>();
		for (int i = 0; i < log.getChildCount(); i++) {
			if ("13810012345".equals(((CallRecord) log.getItemAtPosition(log.getPositionForView(log.getChildAt(i)))).getLocation())) {
				calls.add(log.getChildAt(i));
			}
		}
		calls.get(1).findViewById(R.id.call).performClick();
		android.widget.ImageView icon = (android.widget.ImageView) calls.get(1).findViewById(R.id.record_call);
		assertEquals(R.drawable.invite_message_select_pressed, shadowOf(icon.getDrawable()).getCreatedFromResId());
		withText(CallRecordView.getInstance().getRootView(), "删除").performClick();
		Screens.run(800);
		assertEquals(count - 2, log.getAdapter().getCount());
		assertNull(row(log, "13810012345"));
		assertEquals(1, CallLogBook.ROWS.size());
	}

	@Test
	public void numberLocationFindsMobileFixedAndInternationalNumbersInTheShippedData() throws Exception {
		Robolectric.buildActivity(HBMain.class).setup();
		Screens.run(1000);
		PhoneLocator locator = new PhoneLocator(RuntimeEnvironment.getApplication());
		String[][] cases = { { "13810012345", "北京", "010" }, { "15021001234", "上海", "021" },
				{ "18610001234", "北京", "010" }, { "13823001234", "广东 深圳", "0755" }, { "13999999999", "", "" },
				{ "14712345678", "", "" }, { "02161234567", "上海", "021" }, { "075512345678", "广东 深圳", "0755" },
				{ "09991234567", "", "" }, { "00442079460000", "英国", "44" }, { "0085212345678", "香港", "852" },
				{ "0018005551234", "美国", "1" }, { "12345", "", "" } };
		for (String[] c : cases) {
			assertEquals(c[0], java.util.Arrays.asList(c[1], c[2]), java.util.Arrays.asList(locator.locate(c[0])));
		}
	}

	@Test
	public void theCardCallsBackShowsAndDeletesTheHistoryAndLooksUpAUser() throws Exception {
		Hosts.appServer().addAccount("1000000003", "pw", "13700000003", "老李");
		openMainScreen();
		RecordDao.saveRecord(RuntimeEnvironment.getApplication(), "13700000003", false, true, 30);
		MaxContactDetail card = (MaxContactDetail) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
				MaxContactDetail.class).putExtra("number", "13700000003"));
		LinearLayout history = (LinearLayout) card.findViewById(R.id.RecordLayout);
		assertEquals(1, history.getChildCount());

		card.findViewById(R.id.callBackLayout).performClick();
		Intent call = Screens.nextStarted(card, 1000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13700000003", call.getStringExtra("phone"));

		card.findViewById(R.id.del_record).performClick();
		withText(android.app.Dialog.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "确定")
				.performClick();
		Screens.run(300);
		assertEquals(0, history.getChildCount());
		assertEquals(0, RecordDao.findByPhone("13700000003").size());

		// the number is a user's: the look-up opens that user's page instead of the SMS invite
		card.findViewById(R.id.inviteBtn).performClick();
		Intent user = Screens.nextStarted(card, 3000);
		assertEquals(com.pelmevex.app.ui.activity.FriendInfoActivity.class.getName(), user.getComponent().getClassName());
	}
}
