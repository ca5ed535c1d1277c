package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.CallTabTest;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.ui.view.CallRecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipProxy;
import pelmevex.max.voip.VoipService;
import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls (call-back, free VoIP calls out and in, the SIP login, the notice poll). */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	static AppServerStub.Account me;

	@BeforeClass
	public static void hosts() throws Exception {
		me = Hosts.appServer().addAccount("1000000001", "secret", "13800000001", "Tester");
	}

	@Before
	public void device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.setupContentProvider(CallTabTest.PhoneBook.class, ContactsContract.AUTHORITY);
		// Robolectric binds no service by itself: the app's VoipService answers its binding. The proxy of an
		// earlier test (statics) is dropped, as a new process would start without it.
		Application app = RuntimeEnvironment.getApplication();
		VoipService service = Robolectric.buildService(VoipService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoipService.class),
				service.onBind(new Intent()));
		ReflectionHelpers.setStaticField(HBMainScreen.class, "voipManager", null);
		ReflectionHelpers.setStaticField(VoipProxy.class, "bound", false);
		pjsua.destroy();
	}

	@After
	public void answerAgain() {
		pjsua.remoteAnswerStatus = 200;
		pjsua.remoteAnswerDelay = 1000;
		pjsua.registrationStatus = 200;
	}

	/** The device is on WiFi, where calls go free over VoIP unless the user chose the call-back (呼叫方式). */
	static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Types a number on the dial pad and taps the call key; returns the call screen it opens. */
	static Intent dial(HBMainScreen screen, String number, String key) throws Exception {
		View pad = CallRecordView.getInstance().getRootView();
		for (char digit : number.toCharArray()) {
			withText(pad, String.valueOf(digit)).performClick();
		}
		withText(pad, key).performClick();
		return Screens.nextStarted(screen, 1000);
	}

	static List<String> texts(Dialog dialog) {
		return Screens.texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void callBackSaysTheServerCallsSavesTheCallAndOffersToInviteTheNumber() throws Exception {
		HBMainScreen screen = CallTabTest.openMainScreen();
		Intent next = dial(screen, "13910012345", "回拨电话");
		HBCallBackView callback = (HBCallBackView) Screens.open(next);
		Screens.run(1500);
		assertTrue(Screens.texts(callback.getWindow().getDecorView()).contains("正在回拨您的手机，请稍侯"));
		List stored = RecordDao.findByPhone("13910012345");
		assertEquals(1, stored.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(callback.isFinishing());

		// the dial screen gets 273 with the number and asks the server whether it is a user
		shadowOf(screen.getCurrentActivity()).receiveResult(next, shadowOf(callback).getResultCode(), shadowOf(callback).getResultIntent());
		Screens.run(1500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog).toString(), texts(dialog).toString().contains("您刚才呼叫的用户[13910012345]尚未注册"));
		// accepting sends the server's invitation by SMS
		withText(dialog.getWindow().getDecorView(), "确定").performClick();
		Intent sms = Screens.nextStarted(screen.getCurrentActivity(), 3000);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13910012345", sms.getDataString());
	}

	@Test
	public void callBackWithoutBalanceLeadsToRecharge() throws Exception {
		me.presentMoney = 0;
		try {
			HBMainScreen screen = CallTabTest.openMainScreen();
			HBCallBackView callback = (HBCallBackView) Screens.open(dial(screen, "13910012346", "回拨电话"));
			Screens.run(1500);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(texts(dialog).toString(), texts(dialog).toString().contains("VIP账户余额不足"));
			withText(dialog.getWindow().getDecorView(), "确定").performClick();
			Screens.run(300);
			Intent fill = Screens.nextStarted(callback, 500);
			assertEquals(HBFillListApp.class.getName(), fill.getComponent().getClassName());
			assertTrue(callback.isFinishing());
		} finally {
			me.presentMoney = 5;
		}
	}

	@Test
	public void freeCallRingsTalksAndIsSavedAfterHangUp() throws Exception {
		onWifi();
		HBMainScreen screen = CallTabTest.openMainScreen();
		// the SIP login: the main screen started pjsua and the account registered
		assertTrue(VoipProxy.isStarted());
		assertTrue(VoipProxy.isRegistered());

		pjsua.remoteAnswerDelay = 3000;
		Intent next = dial(screen, "13910012347", "免费电话");
		assertEquals(HBInCallActivity.class.getName(), next.getComponent().getClassName());
		HBInCallActivity call = (HBInCallActivity) Screens.open(next);
		Screens.run(300);
		assertTrue(Screens.texts(call.getWindow().getDecorView()).contains("正在呼叫"));
		Screens.run(3500);
		assertTrue(Screens.texts(call.getWindow().getDecorView()).toString(),
				Screens.texts(call.getWindow().getDecorView()).contains("通话中 "));
		// leaving the call screen mid-call: Back on the main screen goes back to it
		ReflectionHelpers.callInstanceMethod(android.app.Activity.class, call, "performPause");
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HBInCallActivity.class.getName(), Screens.nextStarted(screen, 500).getComponent().getClassName());

		call.findViewById(R.id.declineCallButton).performClick();
		Screens.run(500);
		assertTrue(call.isFinishing());
		assertEquals(273, shadowOf(call).getResultCode());
		assertEquals("13910012347", shadowOf(call).getResultIntent().getStringExtra("AddPhone"));
		List stored = RecordDao.findByPhone("13910012347");
		assertEquals(1, stored.size());
		assertEquals(2, ((CallRecord) stored.get(0)).getStatus());
	}

	@Test
	public void freeCallReleasedWith402OffersRecharge() throws Exception {
		onWifi();
		pjsua.remoteAnswerStatus = 402;
		HBMainScreen screen = CallTabTest.openMainScreen();
		HBInCallActivity call = (HBInCallActivity) Screens.open(dial(screen, "13910012348", "免费电话"));
		Screens.run(1800);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("余额不足"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.run(300);
		Intent fill = Screens.nextStarted(call, 500);
		assertEquals(HBFillListApp.class.getName(), fill.getComponent().getClassName());
	}

	@Test
	public void unansweredFreeCallOffersACallBack() throws Exception {
		onWifi();
		pjsua.remoteAnswerStatus = 480;
		HBMainScreen screen = CallTabTest.openMainScreen();
		HBInCallActivity call = (HBInCallActivity) Screens.open(dial(screen, "13910012350", "免费电话"));
		Screens.run(3000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("回拨"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.run(300);
		assertTrue(call.isFinishing());
		Intent callback = Screens.nextStarted(screen, 1000);
		assertEquals(HBCallBackView.class.getName(), callback.getComponent().getClassName());
		assertEquals("13910012350", callback.getStringExtra("phone"));
	}

	@Test
	public void aRefusedSipLoginLeavesNoFreeCall() throws Exception {
		onWifi();
		pjsua.registrationStatus = 403;
		HBMainScreen screen = CallTabTest.openMainScreen();
		assertTrue(VoipProxy.isStarted());
		assertFalse(VoipProxy.isRegistered());
		assertNull(dial(screen, "13910012351", "免费电话"));
		assertTrue(texts(ShadowDialog.getLatestDialog()).toString().contains("请稍后再拨"));
	}

	@Test
	public void aLogInAfterAFirstStartWithoutAccountStartsTheSipLogin() throws Exception {
		onWifi();
		AppSettings.setAccountName("");
		AppSettings.setPassword("");
		pelmevex.max.format.SystemStore.setRunTimes("1");
		Activity splash = Robolectric.buildActivity(com.pelmevex.app.ui.HBMain.class).setup().get();
		HBMainScreen screen = (HBMainScreen) Screens.open(Screens.nextStarted(splash, 3000));
		Activity register = Screens.open(Screens.nextStarted(screen, 3000));
		assertFalse(VoipProxy.isStarted());
		register.findViewById(R.id.loginTextView).performClick();
		UserLoginApp login = (UserLoginApp) Screens.open(shadowOf(register).getNextStartedActivity());
		login.accountEdit.setText(me.account);
		login.passwordEdit.setText(me.password);
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals(HBMainScreen.class.getName(), Screens.nextStarted(login, 10000).getComponent().getClassName());
		Screens.run(1000);
		assertTrue(VoipProxy.isRegistered());
		assertEquals(HBInCallActivity.class.getName(), dial(screen, "13910012353", "免费电话").getComponent().getClassName());
	}

	@Test
	public void incomingCallsAreAnsweredOrDeclined() throws Exception {
		CallTabTest.openMainScreen();
		assertTrue(VoipProxy.isRegistered());
		pjsua.incoming_call("<sip:13910012349@voip.example>");
		Intent ring = Screens.nextStarted(MaxApplication.getInstance().getMainActivity(), 1500);
		assertEquals(HBInCallActivity.class.getName(), ring.getComponent().getClassName());
		HBInCallActivity call = (HBInCallActivity) Screens.open(ring);
		assertTrue(Screens.texts(call.getWindow().getDecorView()).contains("来电中"));
		call.findViewById(R.id.resiverCallButton).performClick();
		Screens.run(800);
		assertTrue(Screens.texts(call.getWindow().getDecorView()).contains("通话中 "));
		call.findViewById(R.id.declineCallButton).performClick();
		Screens.run(300);
		assertTrue(call.isFinishing());
		List stored = RecordDao.findByPhone("13910012349");
		assertEquals(1, ((CallRecord) stored.get(0)).getStatus());

		// the next one is declined: it ends unanswered and is kept as missed
		pjsua.incoming_call("<sip:13910012352@voip.example>");
		HBInCallActivity second = (HBInCallActivity) Screens.open(Screens.nextStarted(MaxApplication.getInstance().getMainActivity(), 1500));
		second.findViewById(R.id.declineCallButton).performClick();
		Screens.run(300);
		assertTrue(second.isFinishing());
		assertEquals(3, ((CallRecord) RecordDao.findByPhone("13910012352").get(0)).getStatus());
	}

	@Test
	public void thePollOfTheCallServiceRaisesANotificationPerSender() throws Exception {
		AppSettings.setAccountName("1000000001");
		AppSettings.setPassword("secret");
		Hosts.appServer().addNotice("1000000001", "小秘书", "话费到账", "您充值的话费已到账");
		Robolectric.buildService(VoipService.class).create();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 25 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Screens.run(200);
		}
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("话费到账", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals(1, MaxApplication.getInstance().notices.size());
	}
}
