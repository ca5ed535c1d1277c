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

import pelmevex.max.model.AppSettings;
import pelmevex.max.model.CallRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the call tab (dial pad and call log, contacts, number location, contact card). */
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

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static HBMainScreen openMainScreen() throws Exception {
		AppSettings.setAccountName("1000000001");
		AppSettings.setGroupName("secret");
		// the program's start (HBMain) copies the number-location data
		Robolectric.buildActivity(HBMain.class).setup();
		HBMainScreen screen = (HBMainScreen) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
		Screens.run(2500);
		// forget the screens started so far (the splash's next screen)
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return screen;
	}

	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
		System.out.println("callback texts " + Screens.texts(callback.getWindow().getDecorView()));
		assertTrue(Screens.texts(callback.getWindow().getDecorView()).contains("13910012345 北京"));
		assertTrue(Screens.texts(callback.getWindow().getDecorView()).contains("正在回拨您的手机，请稍侯"));
		// the page closes itself after 6 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(callback.isFinishing());
		assertEquals(273, shadowOf(callback).getResultCode());
		assertEquals("13910012345", shadowOf(callback).getResultIntent().getStringExtra("AddPhone"));

		ListView log = (ListView) ((ViewGroup) pad).getChildAt(1);
		assertEquals(1, log.getAdapter().getCount());
		assertEquals("13910012345", ((CallRecord) log.getAdapter().getItem(0)).getLocation());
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
		AppSettings.setGroupName("secret");
		HBMainScreen screen = (HBMainScreen) Screens.open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13910012345"))
				.setClass(RuntimeEnvironment.getApplication(), HBMainScreen.class));
		Screens.run(1500);
		assertEquals(MaxDialScreen.class, screen.getCurrentActivity().getClass());
		assertEquals("13910012345", ((TextView) screen.getCurrentActivity().findViewById(R.id.phoneEt)).getText().toString());
	}
}
