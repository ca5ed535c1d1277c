package com.pelmevex.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.Screens;
import com.pelmevex.app.util.ChatHistoryLoader;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the IM service logs in at start; messages, presence and friend requests between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
	static final String ME = "1000000081", FRIEND = "1000000082";

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.xmpp();
		Hosts.appServer().addAccount(ME, "secret81", "13800000081", "Me");
		Hosts.appServer().addAccount(FRIEND, "secret82", "13800000082", "Friend");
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
		Hosts.onlineWithStorage();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppSettings.setAccountName(ME);
		AppSettings.setGroupName("secret81");
		return (HBMainScreen) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
	}

	@Test
	public void atStartTheChatLogsInAndAMessageFromAFriendIsSavedNotifiedAndCounted() throws Exception {
		HBMainScreen screen = start();
		boolean ok = Hosts.imLogin(15000);
		System.out.println("DBG loggedIn=" + ((MaxApplication) screen.getApplication()).isLoggedIn() + " bound=" + shadowOf(screen.getApplication()).getBoundServiceConnections() + " session=" + pelmevex.max.project.im.IMService.sessionService + " log=" + Hosts.appServer().log);
		assertTrue("IM logged in", ok);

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
}
