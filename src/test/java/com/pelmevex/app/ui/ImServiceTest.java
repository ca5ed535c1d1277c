package com.pelmevex.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.MaxImSubscription;
import com.pelmevex.app.Screens;
import com.pelmevex.app.util.ChatHistoryLoader;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM service logs in at start; messages, presence and friend requests between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
	static final String ME = "1000000081", FRIEND = "1000000082", LATE = "1000000083";

	@BeforeClass
	public static void hosts() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true"); // the IM service is created on bind, as on Android
		Hosts.xmpp();
		Hosts.appServer().addAccount(ME, "secret81", "13800000081", "Me");
		Hosts.appServer().addAccount(FRIEND, "secret82", "13800000082", "Friend");
		Hosts.appServer().addAccount(LATE, "secret83", "13800000083", "Late");
	}

	@Before
	public void fresh() {
		// Robolectric makes a new application for each test; the session and SmsDao's helper are statics.
		Hosts.imLogout();
		ReflectionHelpers.setStaticField(pelmevex.max.format.SmsDao.class, "database", null);
	}

	/** The friend's phone: a plain XMPP client logged in with the friend's account. */
	static XMPPTCPConnection friend() throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(FRIEND, "secret82").setXmppDomain("localhost")
				.setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(8080)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		c.connect().login();
		return c;
	}

	static HBMainScreen start() throws Exception {
		return start(ME, "secret81");
	}

	static HBMainScreen start(String account, String password) throws Exception {
		Hosts.onlineWithStorage();
		AppSettings.setAccountName(account);
		AppSettings.setPassword(password);
		return (HBMainScreen) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
	}

	@Test
	public void atStartTheChatLogsInAndAMessageFromAFriendIsSavedNotifiedAndCounted() throws Exception {
		HBMainScreen screen = start();
		assertTrue("IM logged in", Hosts.imLogin(15000));

		XMPPTCPConnection friend = friend();
		ChatManager.getInstanceFor(friend).createChat(JidCreate.entityBareFrom(ME + "@localhost"))
				.sendMessage("{\"msgTxt\":\"hello from a friend\"}");
		List<HashMap<String, Object>> history = null;
		for (int i = 0; i < 100; i++) {
			Screens.run(50);
			history = new ChatHistoryLoader().loadMessages(screen, FRIEND);
			if (!history.isEmpty()) break;
		}
		friend.disconnect();
		assertEquals(1, history.size());
		assertEquals("hello from a friend", history.get(0).get(ChatHistoryLoader.KEY_CONTENT));
		assertEquals("1", history.get(0).get(ChatHistoryLoader.KEY_DIRECTION));
		List<Notification> shown = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(1, MaxApplication.getTotalUnreadCount());
	}

	@Test
	public void aRefusedChatLoginIsRetriedUntilTheServerTakesIt() throws Exception {
		prosody("register", LATE, "localhost", "not-yet"); // the chat server does not take the password yet
		HBMainScreen screen = start(LATE, "secret83");
		boolean refused = false;
		// the looper's clock (and so the screen's retries) stops at the refusal until the server takes the password
		for (int i = 0; i < 100 && !refused; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Screens.run(50);
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				refused |= "PLAY_IM_ACTION".equals(sent.getAction()) && sent.getIntExtra("flag", 0) == 10011;
		}
		assertTrue("10011 on the refused login", refused);
		assertFalse(MaxApplication.isImReady());
		prosody("register", LATE, "localhost", "secret83");
		assertTrue("logged in on a retry", Hosts.imLogin(30000));
	}

	static void prosody(String... args) throws Exception {
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList("prosodyctl", "--config", "stubs/prosody/prosody.cfg.lua"));
		cmd.addAll(java.util.Arrays.asList(args));
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	@Test
	public void aFriendRequestOpensThePromptWhoseAnswerReachesTheFriend() throws Exception {
		start();
		assertTrue("IM logged in", Hosts.imLogin(15000));
		XMPPTCPConnection friend = friend();
		Roster roster = Roster.getInstanceFor(friend);
		BareJid me = JidCreate.bareFrom(ME + "@localhost");
		roster.reloadAndWait();
		if (roster.getEntry(me) != null) roster.removeEntry(roster.getEntry(me)); // a fresh request on every run
		roster.createItemAndRequestSubscription(me, "Me", null);
		Intent prompt = null;
		for (int i = 0; i < 100 && prompt == null; i++) {
			Screens.run(50);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && MaxImSubscription.class.getName().equals(next.getComponent().getClassName())) prompt = next;
		}
		MaxImSubscription screen = (MaxImSubscription) Screens.open(prompt);
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains(FRIEND + "@localhost 请求加您为好友"));
		screen.findViewById(R.id.SubscriptionAccept).performClick();
		assertTrue(screen.isFinishing());
		for (int i = 0; i < 100 && !roster.iAmSubscribedTo(me); i++) Screens.run(50);
		assertTrue(roster.iAmSubscribedTo(me));
		// and the friend now sees the presence the app set at its login
		for (int i = 0; i < 100 && !roster.getPresence(me).isAvailable(); i++) Screens.run(50);
		assertTrue(roster.getPresence(me).isAvailable());
		friend.disconnect();
	}
}
