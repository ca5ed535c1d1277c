package com.pelmevex.app.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.util.ChatHistoryLoader;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelmevex.max.model.AppSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a friend: history, text and voice both ways, emoji. The friend's phone is a plain XMPP client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String ME = "1000000091", FRIEND = "1000000092";
	static final byte[] VOICE = "#!AMR\n voice bytes".getBytes();

	@BeforeClass
	public static void hosts() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true"); // the IM service is created on bind, as on Android
		Hosts.xmpp();
		Hosts.appServer().addAccount(ME, "secret91", "13800000091", "Me");
		Hosts.appServer().addAccount(FRIEND, "secret92", "13800000092", "Friend");
	}

	@org.junit.Before
	public void freshDatabase() {
		// Robolectric makes a new application (and database) for each test; SmsDao keeps its helper in a static.
		org.robolectric.util.ReflectionHelpers.setStaticField(pelmevex.max.format.SmsDao.class, "database", null);
	}

	static void login() throws Exception {
		Hosts.onlineWithStorage();
		AppSettings.setAccountName(ME);
		AppSettings.setPassword("secret91");
		Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
		assertTrue("IM logged in", Hosts.imLogin(20000));
	}

	static XMPPTCPConnection friend(final List<String> received) throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(FRIEND, "secret92").setXmppDomain("localhost")
				.setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(8080)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		c.connect().login();
		ChatManager.getInstanceFor(c).addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> received.add(m.getBody())));
		return c;
	}

	static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150; i++) {
			if (done.call()) return true;
			Screens.run(50);
		}
		return done.call();
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	@Test
	public void textAndVoiceGoBothWaysAndShowInTheHistory() throws Exception {
		login();
		final List<String> atFriend = new CopyOnWriteArrayList<String>();
		XMPPTCPConnection friend = friend(atFriend);
		Chat toMe = ChatManager.getInstanceFor(friend).createChat(JidCreate.entityBareFrom(ME + "@localhost"));
		final Context app = RuntimeEnvironment.getApplication();

		// A message before the chat is open is notified; opening the chat (as from the notification) shows it.
		toMe.sendMessage("{\"msgTxt\":\"are you there?\"}");
		assertTrue(await(() -> new ChatHistoryLoader().loadMessages(app, FRIEND).size() == 1));
		List<Notification> notified = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notified.size());
		final ChatActivity chat = (ChatActivity) Screens.open(new Intent(app, ChatActivity.class).putExtra("ChatId", FRIEND));
		assertEquals(1, chat.messages.size());
		assertEquals("are you there?", chat.messages.get(0).get(ChatHistoryLoader.KEY_CONTENT));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

		// Text out.
		chat.inputEdit.setText("yes, here");
		chat.sendButton.performClick();
		assertTrue(await(() -> atFriend.contains("{\"msgTxt\":\"yes, here\"}")));
		assertEquals("", chat.inputEdit.getText().toString());

		// Text in, while the chat is open: shown at once, not notified.
		toMe.sendMessage("{\"msgTxt\":\"good\"}");
		assertTrue(await(() -> chat.messages.size() == 3));
		assertEquals("good", chat.messages.get(2).get(ChatHistoryLoader.KEY_CONTENT));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

		// Voice out: hold the button (the microphone fills the file), release: the file is uploaded and its address sent.
		chat.menuButton.performClick();
		touch(chat.recordButton, MotionEvent.ACTION_DOWN);
		File dir = new File(Environment.getExternalStorageDirectory(), "handbb/Recorder");
		File recorded = dir.listFiles()[0];
		Files.write(recorded.toPath(), VOICE);
		Thread.sleep(1100);
		touch(chat.recordButton, MotionEvent.ACTION_UP);
		assertTrue(await(() -> atFriend.size() == 2));
		String url = new JSONObject(atFriend.get(1)).getString("audioFileUrl");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(VOICE, in.readAllBytes());
		}

		// Voice in: the friend sends the address of its upload; the chat shows a voice row with a local copy.
		toMe.sendMessage("{\"audioFileUrl\":\"" + url + "\"}");
		assertTrue(await(() -> chat.messages.size() == 5));
		String media = (String) chat.messages.get(4).get(ChatHistoryLoader.KEY_MEDIA);
		assertTrue(media, media.startsWith(ChatActivity.voiceSmsKey));
		assertArrayEquals(VOICE, Files.readAllBytes(new File(media.substring(ChatActivity.voiceSmsKey.length())).toPath()));

		// Tapping the voice row plays it.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(chat).setCurrentFocus(chat.inputEdit);
		chat.messageList.performItemClick(chat.messageAdapter.getView(4, null, chat.messageList), 4, 4);
		assertTrue(chat.mediaPlayer.isPlaying());

		// Both directions are in the stored history: in, out, in, out (voice), in (voice).
		List<HashMap<String, Object>> history = new ChatHistoryLoader().loadMessages(app, FRIEND);
		StringBuilder directions = new StringBuilder();
		for (HashMap<String, Object> row : history) directions.append(row.get(ChatHistoryLoader.KEY_DIRECTION));
		assertEquals("12121", directions.toString());
		assertEquals(ChatActivity.freeSmsKey, history.get(1).get(ChatHistoryLoader.KEY_MEDIA));
		assertEquals(ChatActivity.voiceSmsKey + recorded.getAbsolutePath(), history.get(3).get(ChatHistoryLoader.KEY_MEDIA));

		// A hold that the system cancels (the list takes the gesture) stops the microphone too.
		touch(chat.recordButton, MotionEvent.ACTION_DOWN);
		assertTrue(chat.voiceRecorder.isRecording());
		touch(chat.recordButton, MotionEvent.ACTION_CANCEL);
		assertFalse(chat.voiceRecorder.isRecording());
		friend.disconnect();
	}

	@Test
	public void aLongPressCopiesOrDeletesAMessage() throws Exception {
		Hosts.onlineWithStorage();
		Context app = RuntimeEnvironment.getApplication();
		ChatActivity.saveSmsRecord(app, FRIEND, "copy me", ChatActivity.freeSmsKey, "1", System.currentTimeMillis());
		ChatActivity.saveSmsRecord(app, FRIEND, "keep me", ChatActivity.freeSmsKey, "2", System.currentTimeMillis());
		ChatActivity chat = (ChatActivity) Screens.open(new Intent(app, ChatActivity.class).putExtra("ChatId", FRIEND));
		assertEquals(2, chat.messages.size());
		choose(chat, 0, 0); // copy
		assertEquals("copy me", ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		choose(chat, 0, 1); // delete
		assertEquals(1, chat.messages.size());
		List<HashMap<String, Object>> history = new ChatHistoryLoader().loadMessages(app, FRIEND);
		assertEquals(1, history.size());
		assertEquals("keep me", history.get(0).get(ChatHistoryLoader.KEY_CONTENT));
	}

	@Test
	public void aNoticeOfAnotherChatSwitchesTheOpenChatToItsSender() throws Exception {
		Hosts.onlineWithStorage();
		Context app = RuntimeEnvironment.getApplication();
		ChatActivity chat = (ChatActivity) Screens.open(new Intent(app, ChatActivity.class).putExtra("ChatId", FRIEND));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notices.notify("1000000093".hashCode(), new Notification());
		chat.onNewIntent(new Intent(app, ChatActivity.class).putExtra("notify", true).putExtra("ChatId", "1000000093"));
		assertEquals(com.pelmevex.app.util.NotificationHelper.toJid("1000000093"), chat.chatJid);
		assertEquals(0, shadowOf(notices).getAllNotifications().size());
	}

	@Test
	public void theCallButtonCallsTheFriendsPhone() throws Exception {
		Hosts.onlineWithStorage();
		pelmevex.max.project.im.MaxApplication app = (pelmevex.max.project.im.MaxApplication) RuntimeEnvironment.getApplication();
		// on WiFi the user chose the call-back (呼叫方式)
		app.getSharedPreferences("callMethod", Context.MODE_PRIVATE).edit().putBoolean("wifi", true).commit();
		app.completeLogin();
		com.pelmevex.app.util.ContactEntry friend = new com.pelmevex.app.util.ContactEntry();
		friend.account = FRIEND;
		friend.displayName = "Friend";
		friend.phoneNumbers.add("13800000092");
		app.friends.add(friend);
		ChatActivity chat = (ChatActivity) Screens.open(new Intent(app, ChatActivity.class).putExtra("ChatId", FRIEND));
		chat.findViewById(com.pelmevex.app.R.id.btn_right).performClick();
		Intent call = shadowOf(chat).getNextStartedActivity();
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000092", call.getStringExtra("phone"));
	}

	/** Long-presses a row and picks an item of the options dialog. */
	static void choose(ChatActivity chat, int row, int item) throws Exception {
		chat.messageList.getOnItemLongClickListener().onItemLongClick(chat.messageList, chat.messageAdapter.getView(row, null, chat.messageList), row, row);
		android.widget.ListView options = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
		options.performItemClick(options.getAdapter().getView(item, null, options), item, item);
		Screens.run(50);
	}

	static android.widget.ListView find(View v) {
		if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	@Test
	public void theMorePanelInsertsAnEmojiShownAsAnImageAndAContactCard() throws Exception {
		Hosts.onlineWithStorage();
		ChatActivity chat = (ChatActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ChatId", FRIEND));
		Screens.run(100);
		chat.inputEdit.requestFocus(); // as onResume does; Robolectric's activity tells its focus only when told
		shadowOf(chat).setCurrentFocus(chat.inputEdit);
		chat.findViewById(com.pelmevex.app.R.id.menuTwo).performClick();
		chat.findViewById(com.pelmevex.app.R.id.hideButtonOne).performClick();
		assertEquals(View.VISIBLE, chat.smileyLayout.getVisibility());
		android.widget.GridView grid = chat.findViewById(com.pelmevex.app.R.id.smileyGridView);
		grid.performItemClick(chat.smileyAdapter.getView(0, null, grid), 0, 0);
		Spanned text = chat.inputEdit.getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

		// The contact card: the contact picker (single choice, request 10) answers a contact, which fills the input.
		chat.findViewById(com.pelmevex.app.R.id.menuTwo).performClick();
		chat.findViewById(com.pelmevex.app.R.id.hideButtonTwo).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(InviteMsgActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(10, picker.requestCode);
		assertEquals(false, picker.intent.getBooleanExtra("ISMULT", true));
		com.pelmevex.app.util.ContactEntry card = new com.pelmevex.app.util.ContactEntry();
		card.displayName = "Zhang San";
		card.phoneNumbers.add("13900000000");
		shadowOf(chat).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("CONTACT", card));
		assertEquals("姓名：Zhang San\n号码:13900000000", chat.inputEdit.getText().toString());
	}
}
