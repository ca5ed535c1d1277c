package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.HBMainScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pelmevex.max.format.SmsDao;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipService;
import pelmevex.server.AppServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab with its push-notice groups and conversations, the news pages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
		server.addAccount("1000000001", "secret", "13800000001", "Tester").friends.add("1000000003");
		server.addAccount("1000000003", "pw3", "13900000003", "Carol").friends.add("1000000001");
		server.addTrend("1000000003", "1", "Carol 签到获得5分钟");
		server.addTrend("1000000003", "5", "Carol 抽奖获得3分钟");
		server.getAccount("1000000003").experience = 50;
	}

	@Before
	public void freshStart() {
		FriendsTest.forgetSingletons();
	}

	@Test
	public void noticeShowsUnderItsGroupWithUnreadCountAndOpensInNewsPage() throws Exception {
		server.addNotice("1000000001", "系统通知", "积分到账", "您获得了5分钟通话时长");
		server.addNotice("1000000001", "系统通知", "新功能", "好友动态上线了");
		HBMainScreen main = FriendsTest.startLoggedIn("1000000001", "secret");
		FriendsTest.waitUntil(() -> MaxApplication.getTotalUnreadCount() == 2);

		Screens.tap(main.findViewById(R.id.sms_layout));
		Screens.run(300);
		HBComMessageApp tab = (HBComMessageApp) main.getCurrentActivity();
		assertEquals(View.VISIBLE, main.bottomBar.pushSms.getVisibility());
		assertEquals("2", main.bottomBar.pushSms.getText().toString());
		assertEquals(1, tab.headerContainer.getChildCount());
		View group = tab.headerContainer.getChildAt(0);
		List<String> row = Screens.texts(group);
		assertTrue(row.toString(), row.contains("系统通知") && row.contains("新功能") && row.contains("2"));

		group.performClick();
		assertEquals(View.GONE, group.findViewById(R.id.unread_num).getVisibility());
		assertEquals(0, MaxApplication.getTotalUnreadCount());
		Intent open = FriendsTest.waitStarted();
		assertEquals("info", open.getStringExtra("type"));
		HBNewsActivity news = (HBNewsActivity) Screens.open(open);
		ListView list = news.listView;
		Screens.layout(list, 480, 800);
		Screens.run(50);
		List<String> page = Screens.texts(list);
		assertTrue(page.toString(), page.contains("系统通知") || Screens.texts(news.getWindow().getDecorView()).contains("系统通知"));
		assertTrue(page.toString(), page.contains("积分到账") && page.contains("您获得了5分钟通话时长") && page.contains("新功能"));
	}

	@Test
	public void theTrendsRowShowsTheNewestTrendAndOpensTheRankingWithTheUsersRank() throws Exception {
		HBMainScreen main = FriendsTest.startLoggedIn("1000000001", "secret");
		Screens.tap(main.findViewById(R.id.sms_layout));
		Screens.run(300);
		HBComMessageApp tab = (HBComMessageApp) main.getCurrentActivity();
		FriendsTest.waitUntil(() -> tab.trendContent.getText().length() > 0);
		assertEquals("Carol 抽奖获得3分钟", tab.trendContent.getText().toString());

		tab.friendsTrendsLayout.performClick();
		Intent ranking = FriendsTest.waitStarted();
		assertEquals(ALLFriendsTrendsActivity.class.getName(), ranking.getComponent().getClassName());
		Activity trends = Screens.open(ranking);
		assertEquals("在好友中经验排名第2", ((android.widget.TextView) trends.findViewById(R.id.tv_trends_des)).getText().toString());

		// a messages screen that is closed lets go of its receiver
		org.robolectric.android.controller.ActivityController<HBComMessageApp> own = Robolectric.buildActivity(HBComMessageApp.class).setup();
		Object receiver = org.robolectric.util.ReflectionHelpers.getField(own.get(), "receiver");
		own.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == receiver));
	}

	@Test
	public void aConversationOpensTheChatAndALongPressDeletesIt() throws Exception {
		// A chat message has come in (stored as the chat screen stores it).
		ChatActivity.saveSmsRecord(RuntimeEnvironment.getApplication(), "1000000002", "你好", "Bob", "1",
				System.currentTimeMillis());
		HBMainScreen main = FriendsTest.startLoggedIn("1000000001", "secret");
		Screens.tap(main.findViewById(R.id.sms_layout));
		Screens.run(300);
		HBComMessageApp tab = (HBComMessageApp) main.getCurrentActivity();
		assertEquals(1, tab.messages.size());

		ListView list = tab.listView;
		Screens.layout(list, 480, 800);
		Screens.run(50);
		View row = list.getChildAt(1);
		assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("你好"));
		list.performItemClick(row, 1, 1);
		Intent chat = FriendsTest.waitStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1000000002", chat.getStringExtra("ChatId"));

		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(ask).clickOnItem(0);
		Screens.run(100);
		assertEquals(0, tab.messages.size());
		assertEquals(0, SmsDao.querySmsGroups(tab).size());
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除成功"));
	}

	@Test
	public void newsPageTapOpensTheLinkAndLongPressDeletesThePressedNotice() throws Exception {
		server.addNotice("1000000001", "busi", "优惠活动", "充值送话费", "充100送50", server.url() + "/wap/busi1");
		server.addNotice("1000000001", "busi", "限时优惠", "周末半价", "本周末通话半价", server.url() + "/wap/busi2");
		HBMainScreen main = FriendsTest.startLoggedIn("1000000001", "secret");
		FriendsTest.waitUntil(() -> MaxApplication.getTotalUnreadCount() == 2);
		Screens.tap(main.findViewById(R.id.sms_layout));
		Screens.run(300);
		HBComMessageApp tab = (HBComMessageApp) main.getCurrentActivity();
		tab.headerContainer.getChildAt(0).performClick();
		HBNewsActivity news = (HBNewsActivity) Screens.open(FriendsTest.waitStarted());
		Screens.layout(news.listView, 480, 800);
		Screens.run(50);
		View first = news.listView.getChildAt(0), second = news.listView.getChildAt(1);
		assertTrue(Screens.texts(first).contains("充值送话费") && Screens.texts(second).contains("周末半价"));

		first.performClick();
		Intent web = FriendsTest.waitStarted();
		assertEquals(HBInnerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/wap/busi1", web.getStringExtra("url"));

		// The long press is consumed (no page opens) and asks about the pressed notice.
		assertTrue(second.performLongClick());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("限时优惠", shadowOf(ask).getTitle().toString());
		shadowOf(ask).clickOnItem(0);
		Screens.run(100);
		assertEquals(1, news.newsList.size());
		assertEquals(1, SmsDao.queryMsgByType("busi").size());
		assertEquals("充值送话费", ((pelmevex.max.model2.PushNotice) SmsDao.queryMsgByType("busi").get(0)).getTitle());
		assertEquals(null, FriendsTest.started());
	}

	@Test
	public void activityMessagesListTheAppPushesAndOpenTheirDetail() throws Exception {
		server.addPush("1000000001", "sign", "101", "签到提醒", "今天还没有签到", server.url() + "/wap/sign");
		server.addPush("1000000001", "game", "201", "新游戏上线", "快来玩", server.url() + "/wap/game");
		FriendsTest.startLoggedIn("1000000001", "secret");
		FriendsTest.waitUntil(() -> SmsDao.queryAppwallMessages().size() == 2);
		Screens.run(300);
		// A sign-in reminder counts as read at once; the game stays unread (the red dot of the earn screen).
		assertEquals(1, SmsDao.queryUnreadAppwall().size());

		ActionMessagesActivity list = (ActionMessagesActivity) Screens.open(
				new Intent(RuntimeEnvironment.getApplication(), ActionMessagesActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.trendslist1);
		Screens.layout(rows, 480, 800);
		Screens.run(50);
		List<String> texts = Screens.texts(rows);
		assertTrue(texts.toString(), texts.contains("新游戏上线") && texts.contains("快来玩") && texts.contains("签到提醒"));
		int game = texts.indexOf("新游戏上线") < texts.indexOf("签到提醒") ? 0 : 1;
		rows.performItemClick(rows.getChildAt(game), game, game);
		Intent detail = FriendsTest.waitStarted();
		assertEquals(ActionMeeageDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = Screens.open(detail);
		assertTrue(Screens.texts(shown.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("新游戏上线", "快来玩")));
		assertEquals(0, SmsDao.queryUnreadAppwall().size());
		shown.findViewById(R.id.btn_gotodetail).performClick();
		Intent web = shadowOf(shown).getNextStartedActivity();
		assertEquals(HBInnerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/wap/game", web.getStringExtra("url"));
	}

	@Test
	public void theServicePollShowsOneNotificationPerSenderThatOpensItsNewsPage() throws Exception {
		FriendsTest.startLoggedIn("1000000001", "secret");
		server.addNotice("1000000001", "系统通知", "积分到账", "您获得了5分钟通话时长");
		server.addNotice("1000000001", "系统通知", "新功能", "好友动态上线了");
		server.addNotice("1000000001", "busi", "限时优惠", "周末半价", "本周末通话半价", server.url() + "/wap/busi2");
		server.addPush("1000000001", "friendTrands", "301", "好友动态", "Carol 签到获得5分钟", null);
		Robolectric.buildService(VoipService.class).create();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		FriendsTest.waitUntil(() -> shadowOf(manager).size() == 3);
		Notification trend = shadowOf(manager).getNotification("friendTrands".hashCode());
		assertEquals("好友动态", shadowOf(trend).getContentTitle().toString());
		assertEquals("Carol 签到获得5分钟", shadowOf(trend).getContentText().toString());
		Notification info = shadowOf(manager).getNotification("info".hashCode());
		assertEquals("新功能", shadowOf(info).getContentTitle().toString());
		assertEquals("周末半价", shadowOf(shadowOf(manager).getNotification("busi".hashCode())).getContentTitle().toString());
		assertEquals(2, MaxApplication.getUnreadCount("info"));
		assertEquals(1, MaxApplication.getUnreadCount("busi"));

		// Its tap opens the news page of that sender and takes the notification away.
		Intent open = shadowOf(info.contentIntent).getSavedIntent();
		HBNewsActivity news = (HBNewsActivity) Screens.open(open);
		assertEquals("系统通知", ((android.widget.TextView) news.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, shadowOf(manager).size());
	}
}
