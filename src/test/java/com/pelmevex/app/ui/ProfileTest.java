package com.pelmevex.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.activity.AccountApp;
import com.pelmevex.app.ui.activity.BindPhoneNumber;
import com.pelmevex.app.ui.activity.CallMethodActivity;
import com.pelmevex.app.ui.activity.HBAccUpdatePwdApp;
import com.pelmevex.app.ui.activity.HBEditNameApp;
import com.pelmevex.app.ui.activity.MyAccountActivity;
import com.pelmevex.app.ui.activity.MyExperienceActivity;
import com.pelmevex.app.ui.activity.MyLevelActivity;
import com.pelmevex.app.ui.activity.SetSaveFlowActivity;
import com.pelmevex.app.ui.activity.SignatureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static com.pelmevex.app.Screens.follow;
import static com.pelmevex.app.Screens.started;
import static com.pelmevex.app.Screens.text;
import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	/** A fresh account on the server, logged in on the phone. */
	private static AppServerStub.Account logIn(String account, String phone) throws Exception {
		AppServerStub.Account a = Hosts.logIn(account, "123456", phone, "Tester");
		AppSettings.setToken("Tester");
		return a;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void personalTabShowsTheServersValuesAndItsRowsOpenTheDetailScreens() throws Exception {
		AppServerStub.Account a = logIn("1000000011", "13800000011");
		a.level = 1;
		a.leaveMoney = 12.5;
		a.experience = 40;
		a.signMinutes = 15;
		a.signature = "天天向上";
		a.friends.add(server.addAccount("1000000019", "pw", "13800000019", "Rich").account);
		server.getAccount("1000000019").experience = 90;
		final PersonalScreen tab = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		assertTrue(waitFor(() -> tab.infoLoaded, 5000));
		assertEquals("1000000011", text(tab, R.id.text_account));
		assertEquals("13800000011", text(tab, R.id.text_phone));
		assertEquals("Tester", text(tab, R.id.text_nickname));
		assertEquals("达人", text(tab, R.id.text_level));
		assertEquals("12.50元", text(tab, R.id.text_money));
		assertEquals("40", text(tab, R.id.text_experience));
		assertEquals("15分钟", text(tab, R.id.text_present));
		assertEquals("天天向上", text(tab, R.id.text_signature));
		assertEquals("1", AppSettings.getUserLevel());

		tab.findViewById(R.id.leave_layout).performClick();
		Activity account = follow(tab, 2000);
		assertEquals(MyAccountActivity.class, account.getClass());
		assertEquals("12.50", text(account, R.id.text_remain));
		assertEquals("15", text(account, R.id.text_rank));
		assertEquals("15分钟", text(account, R.id.text_earn));
		account.findViewById(R.id.bt_charge).performClick();
		assertEquals("com.pelmevex.app.ui.fill.HBFillListApp", started(account, 2000).getComponent().getClassName());
		account.findViewById(R.id.earn_layout).performClick();
		assertEquals("com.pelmevex.app.ui.activity.FriendTrendsActivity", started(account, 2000).getComponent().getClassName());

		tab.findViewById(R.id.account_layout).performClick();
		Activity level = follow(tab, 2000);
		assertEquals(MyLevelActivity.class, level.getClass());
		assertEquals("达人", text(level, R.id.text_level));

		tab.findViewById(R.id.experience_layout).performClick();
		Activity experience = follow(tab, 2000);
		assertEquals(MyExperienceActivity.class, experience.getClass());
		assertTrue(Screens.texts(experience.getWindow().getDecorView()).toString().contains("40"));
		assertEquals("第2名", text(experience, R.id.text_rank));

		tab.findViewById(R.id.free_call).performClick();
		assertEquals("com.pelmevex.app.ui.activity.OperationReserveActivity", started(tab, 2000).getComponent().getClassName());
		tab.findViewById(R.id.layout_about).performClick();
		assertEquals("com.pelmevex.app.ui.activity.HBAboutActivity", started(tab, 2000).getComponent().getClassName());
		tab.findViewById(R.id.text_signature).performClick();
		assertEquals(SignatureActivity.class.getName(), started(tab, 2000).getComponent().getClassName());

		tab.findViewById(R.id.set_layout).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(AccountApp.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(263, settings.requestCode);
	}

	@Test
	public void aNewNicknameIsSavedOnTheServer() throws Exception {
		final AppServerStub.Account a = logIn("1000000012", "13800000012");
		PersonalScreen tab = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		tab.findViewById(R.id.text_nickname).performClick();
		final Activity edit = follow(tab, 2000);
		assertEquals(HBEditNameApp.class, edit.getClass());
		assertEquals("Tester", text(edit, R.id.edit_name_id));
		type(edit, R.id.edit_name_id, "小明");
		edit.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(edit::isFinishing, 5000));
		assertEquals("小明", a.nickname);
		assertEquals("小明", AppSettings.getToken());
	}

	@Test
	public void settingsChangeThePasswordOnTheServerAndKeepIt() throws Exception {
		final AppServerStub.Account a = logIn("1000000013", "13800000013");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountApp.class).putExtra("title", "设置");
		AccountApp settings = (AccountApp) Screens.open(intent);
		settings.findViewById(R.id.layout_updatepwd).performClick();
		final Activity pwd = follow(settings, 2000);
		assertEquals(HBAccUpdatePwdApp.class, pwd.getClass());
		assertEquals("123456", text(pwd, R.id.old_pwd));
		// The two entries must agree.
		type(pwd, R.id.new_pwd, "654321");
		type(pwd, R.id.renew_pwd, "654320");
		pwd.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(dialogText().contains("不一致"));
		type(pwd, R.id.renew_pwd, "654321");
		pwd.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(pwd::isFinishing, 5000));
		assertEquals("654321", a.password);
		assertEquals("654321", AppSettings.getPassword());
		assertEquals("654321", android.preference.PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("pwd", null));
	}

	@Test
	public void anAvatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws Exception {
		final AppServerStub.Account a = logIn("1000000014", "13800000014");
		// Host: the media scanner, which turns the camera's file:// output address into a content address.
		android.content.ContentProvider scanner = new android.content.ContentProvider() {
					@Override
					public boolean onCreate() {
						return true;
					}

					@Override
					public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
						return null;
					}

					@Override
					public String getType(android.net.Uri u) {
						return null;
					}

					@Override
					public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
						return null;
					}

					@Override
					public int delete(android.net.Uri u, String s, String[] a) {
						return 0;
					}

					@Override
					public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
						return 0;
					}

					@Override
					public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
						android.os.Bundle out = new android.os.Bundle();
						out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/9"));
						return out;
					}
				};
		android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
		info.authority = "media";
		scanner.attachInfo(RuntimeEnvironment.getApplication(), info);
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", scanner);
		PersonalScreen tab = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		tab.findViewById(R.id.image_head).performClick();
		tab.userHeadDialog.findViewById(R.id.taking_pictures).performClick();
		Intent camera = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(tab).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(tab.cropImageUri, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(tab).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(waitFor(() -> a.headImg.length() > 0, 5000));
		assertTrue(a.headImg.startsWith(server.url() + "/upload/"));
		assertNotNull(MaxApplication.getInstance().getHeadDrawable());
		final String first = a.headImg;

		tab.findViewById(R.id.image_head).performClick();
		tab.userHeadDialog.findViewById(R.id.taking_img).performClick();
		Intent gallery = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(tab).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		crop = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals("content://media/external/images/media/1", crop.getDataString());
		shadowOf(tab).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(waitFor(() -> !a.headImg.equals(first), 5000));
	}

	@Test
	public void bindingANewPhoneNeedsTheSmsCode() throws Exception {
		final AppServerStub.Account a = logIn("1000000015", "13800000015");
		final BindPhoneNumber bind = Robolectric.buildActivity(BindPhoneNumber.class).setup().get();
		assertEquals("13800000015", text(bind, R.id.bindno));
		type(bind, R.id.accoun_pwd, "123456");
		type(bind, R.id.newnumber, "13900000015");
		bind.findViewById(R.id.btn_getcaptcha).performClick();
		assertTrue(waitFor(() -> bind.findViewById(R.id.btn_right_txt).getVisibility() == View.VISIBLE, 5000));
		assertFalse(bind.findViewById(R.id.btn_getcaptcha).isEnabled());
		String code = server.codeFor("13900000015");
		assertNotNull(code);
		type(bind, R.id.account_checkcode, code);
		bind.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> "13900000015".equals(text(bind, R.id.bindno)), 5000));
		assertEquals("13900000015", a.phone);
		assertEquals("13900000015", AppSettings.getPhoneNumber());
	}

	@Test
	public void settingsRowsOpenTheirScreensAndTheAvatarRowUploads() throws Exception {
		final AppServerStub.Account a = logIn("1000000016", "13800000016");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountApp.class).putExtra("title", "设置");
		AccountApp settings = (AccountApp) Screens.open(intent);
		settings.findViewById(R.id.layout_callstyle).performClick();
		Activity method = follow(settings, 2000);
		assertEquals(CallMethodActivity.class, method.getClass());
		// Wi-Fi calls go free until the "wifi" switch asks for the call-back; 3G ones follow "v3g" or save-data
		MaxApplication app = MaxApplication.getInstance();
		assertFalse(app.isCallbackForTypeOne());
		method.findViewById(R.id.wifi_redirect_layout).performClick();
		assertTrue(app.isCallbackForTypeOne());

		settings.findViewById(R.id.layout_setsave).performClick();
		Activity save = follow(settings, 2000);
		assertEquals(SetSaveFlowActivity.class, save.getClass());
		assertTrue(app.isCallbackForTypeThree());
		save.findViewById(R.id.setsaveflow_layout).performClick();
		assertFalse(app.isCallbackForTypeThree());
		assertTrue(app.isCallbackForTypeOne());
		method.findViewById(R.id.v3g_redirect_layout).performClick();
		assertTrue(app.isCallbackForTypeThree());

		settings.findViewById(R.id.layout_findpwd).performClick();
		assertEquals(BindPhoneNumber.class, follow(settings, 2000).getClass());

		// The avatar row: a picture from the gallery, cropped, is uploaded.
		settings.findViewById(R.id.layout_updatehead).performClick();
		Dialog head = ShadowDialog.getLatestDialog();
		head.findViewById(R.id.taking_img).performClick();
		Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/2")));
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
		assertTrue(waitFor(() -> a.headImg.length() > 0, 5000));
		assertTrue(waitFor(() -> dialogText().contains("头像上传成功"), 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}

	@Test
	public void badInputIsRefusedBeforeOrByTheServer() throws Exception {
		final AppServerStub.Account a = logIn("1000000018", "13800000018");
		// A blank nickname is not sent.
		HBEditNameApp edit = Robolectric.buildActivity(HBEditNameApp.class).setup().get();
		type(edit, R.id.edit_name_id, "   ");
		edit.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(dialogText().contains("请输入昵称"));
		assertFalse(edit.isFinishing());

		// Binding: the current number, a non-mobile number and a wrong code are all refused.
		final BindPhoneNumber bind = Robolectric.buildActivity(BindPhoneNumber.class).setup().get();
		type(bind, R.id.accoun_pwd, "123456");
		type(bind, R.id.newnumber, "13800000018");
		bind.findViewById(R.id.btn_getcaptcha).performClick();
		assertTrue(dialogText().contains("不能绑定当前主叫号码"));
		type(bind, R.id.newnumber, "16012345678");
		bind.findViewById(R.id.btn_getcaptcha).performClick();
		assertTrue(dialogText().contains("手机号码格式不对"));
		type(bind, R.id.newnumber, "13900000018");
		bind.findViewById(R.id.btn_getcaptcha).performClick();
		assertTrue(waitFor(() -> bind.findViewById(R.id.btn_right_txt).getVisibility() == View.VISIBLE, 5000));
		String code = server.codeFor("13900000018");
		type(bind, R.id.account_checkcode, code.equals("111111") ? "222222" : "111111");
		bind.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("验证码错误"), 5000));
		assertEquals("13800000018", a.phone);
		assertEquals("13800000018", text(bind, R.id.bindno));
	}

	@Test
	public void loggedOutTheTabAsksForTheLoginAndFetchesNothing() throws Exception {
		AppSettings.setAccountName("");
		MaxApplication.getInstance().prepareLogin();
		int before = server.log.size();
		PersonalScreen tab = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		Screens.run(500);
		assertEquals("未登录", text(tab, R.id.text_nickname));
		tab.findViewById(R.id.leave_layout).performClick();
		assertEquals(com.pelmevex.app.ui.activity.UserLoginApp.class.getName(),
				Screens.nextStarted(tab, 1000).getComponent().getClassName());
		for (String command : server.log.subList(before, server.log.size()))
			assertFalse(command, command.startsWith("6/0007") && command.contains("ap=,"));
	}

	@Test
	public void aSignatureIsPostedAndShownOnTheTab() throws Exception {
		final AppServerStub.Account a = logIn("1000000017", "13800000017");
		final SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class).setup().get();
		type(sign, R.id.editText_by_alltrend, "今天也要加油");
		View send = sign.findViewById(R.id.btn_right_txt);
		long t = android.os.SystemClock.uptimeMillis();
		send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		send.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(waitFor(sign::isFinishing, 5000));
		assertEquals("今天也要加油", a.signature);
		final PersonalScreen tab = Robolectric.buildActivity(PersonalScreen.class).setup().get();
		assertTrue(waitFor(() -> tab.infoLoaded, 5000));
		assertEquals("今天也要加油", text(tab, R.id.text_signature));
	}
}
