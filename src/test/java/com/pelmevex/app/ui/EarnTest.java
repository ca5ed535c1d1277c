package com.pelmevex.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.activity.ALLFriendsTrendsActivity;
import com.pelmevex.app.ui.activity.FriendTrendsActivity;
import com.pelmevex.app.ui.activity.InviteMsgActivity;
import com.pelmevex.app.ui.activity.SignInEveryDayNowActivity;
import com.pelmevex.app.ui.activity.TurnTableApp;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static com.pelmevex.app.Screens.layout;
import static com.pelmevex.app.Screens.started;
import static com.pelmevex.app.Screens.text;
import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Earning minutes: the earn screen, friends' trends, daily sign-in, the lottery, invite and share. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}


	/** The context a dialog was made for (an application context can't show one on a device). */
	private static android.content.Context shownOn(Dialog d) {
		android.content.Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)
				&& ((android.content.ContextWrapper) c).getBaseContext() != null)
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return c;
	}

	private static int streak(Activity sign) {
		return shadowOf(((android.widget.ImageView) sign.findViewById(R.id.signin_days)).getDrawable())
				.getCreatedFromResId();
	}

	/** Plays a view's current animation to its end, as the screen's drawing would. */
	private static Animation playToEnd(View v) {
		Animation animation = v.getAnimation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		animation.getTransformation(now, new Transformation());
		animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
		return animation;
	}

	@Test
	public void theEarnScreenFromThePersonalTabShowsTheMinutesEarnedAndOpensEachWay() throws Exception {
		AppServerStub.Account a = Hosts.logIn("1000000021", "123456", "13800000021", "Tester");
		a.signMinutes = 15;
		a.inviteMinutes = 30;
		a.ishidden = 1;
		com.app.query.TopAppsRequest.publish(new com.app.model.UserProfile("g1", "Game One", server.url() + "/g1.png",
				"g1", "10"));
		Intent main = new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class);
		HBMainScreen screen = (HBMainScreen) Screens.open(main);
		Screens.run(2500);
		View tab3 = screen.findViewById(R.id.app_layout);
		long t = android.os.SystemClock.uptimeMillis();
		tab3.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		tab3.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		Screens.run(200);
		PersonalScreen tab = (PersonalScreen) screen.getCurrentActivity();
		tab.findViewById(R.id.play_earn).performClick();
		final Activity earn = Screens.open(started(tab, 3000));
		assertEquals(MakeMoneyAPP.class, earn.getClass());
		assertTrue(waitFor(() -> Screens.texts(earn.getWindow().getDecorView()).toString().contains("签到赚取15分钟"),
				5000));
		String texts = Screens.texts(earn.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("您已通过邀请赚取30分钟"));
		assertTrue(texts, texts.contains("您已通过抽奖赚取0分钟"));
		// ishidden 1 hides the offer wall's grid and keeps the games.
		assertEquals(View.GONE, earn.findViewById(R.id.playapps_root).getVisibility());
		assertEquals(View.VISIBLE, earn.findViewById(R.id.playgames_root).getVisibility());
		android.widget.GridView games = (android.widget.GridView) earn.findViewById(R.id.games_gridview);
		assertEquals(View.VISIBLE, games.getVisibility());
		assertEquals(1, games.getAdapter().getCount());

		earn.findViewById(R.id.btn_right_with_backage).performClick();
		assertEquals(com.pelmevex.app.ui.activity.ActionMessagesActivity.class.getName(),
				started(earn, 3000).getComponent().getClassName());

		earn.findViewById(R.id.signin_ly).performClick();
		assertEquals(SignInEveryDayNowActivity.class.getName(), started(earn, 3000).getComponent().getClassName());
		earn.findViewById(R.id.award_ly).performClick();
		assertEquals(TurnTableApp.class.getName(), started(earn, 3000).getComponent().getClassName());
		earn.findViewById(R.id.invite_ly).performClick();
		assertEquals(WXEntryActivity.class.getName(), started(earn, 3000).getComponent().getClassName());
	}

	@Test
	public void friendsTrendsRankTheFriendsAndARowOpensThatFriendsEvents() throws Exception {
		AppServerStub.Account me = Hosts.logIn("1000000022", "123456", "13800000022", "Tester");
		me.experience = 10;
		AppServerStub.Account bob = server.addAccount("1000000023", "x", "13800000023", "Bob");
		bob.experience = 80;
		me.friends.add(bob.account);
		bob.friends.add(me.account);
		server.addTrend(bob.account, "1", "Bob签到获得5分钟");
		final ALLFriendsTrendsActivity trends = Robolectric.buildActivity(ALLFriendsTrendsActivity.class,
				new Intent().putExtra("MYSORT", "2")).setup().get();
		final ListView list = (ListView) trends.findViewById(R.id.trendslist);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 5000));
		layout(list, 480, 1600);
		String texts = Screens.texts(list).toString();
		assertTrue(texts, texts.contains("Bob") && texts.contains("Bob签到获得5分钟"));

		View bobsRow = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if (Screens.texts(list.getChildAt(i)).contains("Bob"))
				bobsRow = list.getChildAt(i);
		assertNotNull(texts, bobsRow);
		// The event's text links to the way it was earned (type 1: the daily sign-in).
		bobsRow.findViewById(R.id.trends_des).performClick();
		assertEquals(SignInEveryDayNowActivity.class.getName(), started(trends, 3000).getComponent().getClassName());
		bobsRow.findViewById(R.id.headphoto).performClick();
		Intent open = started(trends, 3000);
		assertEquals(FriendTrendsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(bob.account, open.getStringExtra("ACCOUNT"));
		final org.robolectric.android.controller.ActivityController<FriendTrendsActivity> shown = Robolectric
				.buildActivity(FriendTrendsActivity.class, open).setup();
		final Activity events = shown.get();
		assertTrue(waitFor(() -> Screens.texts(events.getWindow().getDecorView()).toString().contains("Bob签到获得5分钟"),
				5000));
		// Coming back to the screen asks for no further page, so the event stays listed once.
		final ListView eventList = (ListView) events.findViewById(R.id.eventlist);
		shown.pause().resume();
		assertFalse(waitFor(() -> eventList.getAdapter().getCount() > 1, 2000));
	}

	@Test
	public void signingInGrowsTheStreakOnceADay() throws Exception {
		AppServerStub.Account a = Hosts.logIn("1000000024", "123456", "13800000024", "Tester");
		a.signCount = 2;
		final SignInEveryDayNowActivity sign = Robolectric.buildActivity(SignInEveryDayNowActivity.class).setup().get();
		assertTrue(dialogText() + server.log, waitFor(() -> text(sign, R.id.signin_des).length() > 0, 5000));
		assertEquals(2, a.signCount);
		assertFalse(sign.isFinishing());
		assertEquals(R.drawable.signin_continueday2, streak(sign));

		sign.findViewById(R.id.signin_btn).performClick();
		assertTrue(waitFor(() -> dialogText().contains("签到成功"), 5000));
		assertEquals(3, a.signCount);
		assertEquals(5, a.signMinutes);
		assertEquals(R.drawable.signin_continueday3, streak(sign));

		ShadowDialog.getLatestDialog().dismiss();
		sign.findViewById(R.id.signin_btn).performClick();
		assertTrue(waitFor(() -> dialogText().contains("已经签过到"), 5000));
		assertEquals(3, a.signCount);
		assertEquals(5, a.signMinutes);
		assertFalse(sign.isFinishing());
		assertEquals(R.drawable.signin_continueday3, streak(sign));
	}

	@Test
	public void aLotteryDrawStopsOnThePrizeTheServerChose() throws Exception {
		AppServerStub.Account a = Hosts.logIn("1000000025", "123456", "13800000025", "Tester");
		a.nextPrize = 1; // 30 minutes, the sector 54-90 degrees in turntable_config.xml
		final TurnTableApp wheel = Robolectric.buildActivity(TurnTableApp.class).setup().get();
		assertTrue(waitFor(() -> "1".equals(text(wheel, R.id.times)), 5000));
		wheel.findViewById(R.id.btn_start).performClick();
		final View image = wheel.findViewById(R.id.turntable);
		assertTrue(waitFor(() -> image.getAnimation() != null && image.getAnimation().getRepeatCount() == 0, 5000));
		float stop = (Float) ReflectionHelpers.getField(image.getAnimation(), "mToDegrees") % 360;
		assertTrue("stops at " + stop, stop >= 54 && stop <= 90);
		playToEnd(image);
		assertTrue(dialogText(), dialogText().contains("抽中了30分钟"));
		assertEquals(30, a.lotteryMinutes);
		assertTrue(waitFor(() -> "0".equals(text(wheel, R.id.times)), 5000));

		// No draws left: the wheel does not start.
		ShadowDialog.getLatestDialog().dismiss();
		wheel.findViewById(R.id.btn_start).performClick();
		assertTrue(dialogText().contains("抽奖次数已用完"));
	}

	@Test
	public void aRefusedDrawStopsOnTheNoPrizeSectorAndTellsWhy() throws Exception {
		AppServerStub.Account a = Hosts.logIn("1000000028", "123456", "13800000028", "Tester");
		final TurnTableApp wheel = Robolectric.buildActivity(TurnTableApp.class).setup().get();
		assertTrue(waitFor(() -> "1".equals(text(wheel, R.id.times)), 5000));
		a.lotteryTickets = 0; // used up elsewhere meanwhile
		wheel.findViewById(R.id.btn_start).performClick();
		final View image = wheel.findViewById(R.id.turntable);
		assertTrue(waitFor(() -> image.getAnimation() != null && image.getAnimation().getRepeatCount() == 0, 5000));
		float stop = (Float) ReflectionHelpers.getField(image.getAnimation(), "mToDegrees") % 360;
		assertTrue("stops at " + stop, stop >= 198 && stop <= 234);
		playToEnd(image);
		assertTrue(dialogText(), dialogText().contains("您的抽奖次数已用完"));
		assertEquals(0, a.lotteryMinutes);
	}

	@Test
	public void anSmsInviteNeedsMobileNumbersAndSaysSoOnTheScreen() throws Exception {
		Hosts.logIn("1000000029", "123456", "13800000029", "Tester");
		ContactEntry office = new ContactEntry();
		office.displayName = "Office";
		office.phoneNumbers.add("01012345678");
		ContactManager.getInstance(RuntimeEnvironment.getApplication()).getContacts().add(office);
		int before = server.log.size();
		org.robolectric.android.controller.ActivityController<InviteMsgActivity> screen = Robolectric.buildActivity(InviteMsgActivity.class).setup();
		InviteMsgActivity sms = screen.get();
		sms.findViewById(R.id.select_recent_btn_bg).performClick();
		assertTrue(dialogText().contains("请选择联系人"));
		assertEquals(sms, shownOn(ShadowDialog.getLatestDialog()));

		ListView list = (ListView) sms.findViewById(R.id.listView);
		layout(list, 480, 1600);
		list.getChildAt(list.getCount() - 1).findViewById(R.id.invite_message_item_layout).performClick();
		sms.findViewById(R.id.select_recent_btn_bg).performClick();
		assertTrue(dialogText().contains("非手机号码"));
		assertEquals(sms, shownOn(ShadowDialog.getLatestDialog()));
		Screens.run(300);
		assertEquals(before, server.log.size());
		assertFalse(sms.isFinishing());
		// the closed screen no longer takes the contact list's updates
		screen.destroy();
		java.util.List<?> updated = ReflectionHelpers.getField(ContactManager.getInstance(sms), "handlers");
		assertFalse(updated.contains(ReflectionHelpers.getField(sms, "updateHandler")));
	}

	@Test
	public void anSmsInviteOpensTheComposerWithTheServersText() throws Exception {
		Hosts.logIn("1000000026", "123456", "13800000026", "Tester");
		final WXEntryActivity invite = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(waitFor(() -> Screens.texts(invite.getWindow().getDecorView()).toString().contains("邀请好友一起免费打电话"),
				5000));
		invite.findViewById(R.id.smsinvite_lyout).performClick();
		Intent pick = started(invite, 3000);
		assertEquals(InviteMsgActivity.class.getName(), pick.getComponent().getClassName());

		ContactEntry carol = new ContactEntry();
		carol.displayName = "Carol";
		carol.phoneNumbers.add("13912345678");
		ContactManager.getInstance(invite).getContacts().add(carol);
		InviteMsgActivity sms = (InviteMsgActivity) Screens.open(pick);
		ListView list = (ListView) sms.findViewById(R.id.listView);
		layout(list, 480, 1600);
		list.getChildAt(0).findViewById(R.id.invite_message_item_layout).performClick();
		sms.findViewById(R.id.select_recent_btn_bg).performClick();
		Intent composer = started(sms, 3000);
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals("smsto:13912345678", composer.getDataString());
		assertEquals("快来一起用吧 " + server.url() + "/wap/share.jsp",
				composer.getStringExtra("sms_body"));
	}

	@Test
	public void aWeChatInviteSendsTheServersPageAndReportsTheAnswer() throws Exception {
		Hosts.logIn("1000000027", "123456", "13800000027", "Tester");
		final WXEntryActivity invite = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		Screens.run(500);
		// Without WeChat the user is told to install it.
		invite.findViewById(R.id.wxinvite_lyout).performClick();
		assertTrue(waitFor(() -> "您还未安装微信，请先安装".equals(ShadowToast.getTextOfLatestToast()), 5000));

		com.tencent.mm.sdk.openapi.e.installed = true;
		try {
			invite.findViewById(R.id.wxinvite2_lyout).performClick();
			assertTrue(waitFor(() -> com.tencent.mm.sdk.openapi.e.lastRequest != null, 5000));
			com.tencent.mm.sdk.openapi.j req = com.tencent.mm.sdk.openapi.e.lastRequest;
			assertEquals(1, req.c_3);
			assertEquals(server.url() + "/wap/share.jsp",
					((com.tencent.mm.sdk.openapi.WXWebpageObject) req.b.mediaObject).webpageUrl);
			// WeChat answers by starting the entry screen again.
			Activity back = Robolectric.buildActivity(WXEntryActivity.class,
					new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(back.isFinishing());
		} finally {
			com.tencent.mm.sdk.openapi.e.installed = false;
			com.tencent.mm.sdk.openapi.e.lastRequest = null;
		}
	}
}
