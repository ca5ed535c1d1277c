package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.HBMain;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.util.AutoRegisterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pelmevex.max.format.SystemStore;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (three modes), log in, find the password, bind the phone; each ends logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterLoginTest.SmsHost.class)
public class RegisterLoginTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	/** A first start: nothing stored, the registration method as the server gives it. */
	@Before
	public void noAccount() {
		AppSettings.setAccountName("");
		AppSettings.setPassword("");
		AppSettings.setPhoneNumber("");
		ReflectionHelpers.setStaticField(AutoRegisterManager.class, "instance", null);
		server.registerMethod = 1;
		server.smsRegisterNumber = "";
	}

	@Test
	public void firstStartRegistersByPhoneAndSmsCodeAndLogsIn() throws Exception {
		UserRegisterApp register = registrationFromFirstStart();
		assertEquals(View.VISIBLE, register.codeLayout.getVisibility());
		String phone = "13912340001";
		register.phoneEdit.setText(phone);
		register.findViewById(R.id.getVerificationCodeBtn).performClick();
		assertTrue(until(() -> server.codeFor(phone) != null && register.smsSent));
		assertTrue(register.codeButton.getText().toString().endsWith("秒后重新获取"));

		register.codeEdit.setText("000000".equals(server.codeFor(phone)) ? "111111" : "000000");
		register.findViewById(R.id.manually_register).performClick();
		assertTrue(until(() -> dialogText().contains("验证码错误")));
		assertNull(server.getAccount(phone));

		register.codeEdit.setText(server.codeFor(phone));
		register.findViewById(R.id.manually_register).performClick();
		assertMainScreenLoggedIn(register, phone, phone);
	}

	@Test
	public void oneTapRegistrationSendsTheSmsAndLogsInOnceTheServerHasIt() throws Exception {
		server.registerMethod = 2;
		server.smsRegisterNumber = "10690000";
		UserRegisterApp register = registrationFromFirstStart();
		assertEquals(View.GONE, register.phoneEdit.getVisibility());
		assertEquals("一键注册免费聊", ((android.widget.Button) register.findViewById(R.id.manually_register)).getText()
				.toString());

		register.findViewById(R.id.manually_register).performClick();
		Screens.run(200);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		String token = register.getSharedPreferences("shared_temp_data", 0).getString("last_sms_token", "");
		assertTrue(sms.getText(), sms.getText().contains("#reg,t=" + MaxApplication.getChannelId() + ",")
				&& sms.getText().endsWith(",tk=" + token));

		// The operator hands the SMS to the server; the screen's polling then finds the account.
		String phone = "13912340002";
		server.receiveSms(phone, sms.getText());
		assertMainScreenLoggedIn(register, phone, phone);
		assertEquals("", register.getSharedPreferences("shared_temp_data", 0).getString("last_sms_token", "x"));
	}

	@Test
	public void withoutOneTapTheScreenAsksForThePhoneAloneAndLogsIn() throws Exception {
		server.registerMethod = 2; // one-tap offered, but the server gives no SMS number
		UserRegisterApp register = registrationFromFirstStart();
		register.findViewById(R.id.manually_register).performClick();
		Screens.run(100);
		assertTrue(dialogText().contains("暂时无法一键注册"));
		assertEquals(View.VISIBLE, register.phoneEdit.getVisibility());
		assertEquals(View.GONE, register.codeLayout.getVisibility());

		String phone = "13912340003";
		register.phoneEdit.setText(phone);
		register.findViewById(R.id.manually_register).performClick();
		assertMainScreenLoggedIn(register, phone, phone);
	}

	@Test
	public void loginScreenRefusesAWrongPasswordThenLogsIn() throws Exception {
		AppServerStub.Account account = server.addAccount("1000000402", "402402", "13712340402", "Li");
		UserLoginApp login = loginScreen();
		login.accountEdit.setText(account.account);
		login.passwordEdit.setText("999999");
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(!MaxApplication.getInstance().isLoggedIn());

		login.passwordEdit.setText(account.password);
		login.findViewById(R.id.loginBtn).performClick();
		assertMainScreenLoggedIn(login, account.account, account.phone);
		assertEquals("Li", AppSettings.getToken());
		assertEquals("127.0.0.1", AppSettings.getStunHost());

		// The next start logs in again with the stored login (prefs "acc" and "pwd").
		AppSettings.setAccountName("");
		AppSettings.setPassword("");
		MaxApplication.getInstance().prepareLogin();
		SystemStore.setRunTimes("1");
		int before = server.log.size();
		String relogin = "(?s).*6/0020 [^\n]*ap=" + account.account + "," + account.password + "[,}].*";
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		Screens.open(Screens.nextStarted(splash, 3000));
		assertTrue(until(() -> MaxApplication.getInstance().isLoggedIn() && commandsSince(before).matches(relogin)));
	}

	@Test
	public void forgottenPasswordIsSentByPhoneThenTheUserLogsInWithIt() throws Exception {
		AppServerStub.Account account = server.addAccount("1000000403", "403403", "13712340403", "");
		UserLoginApp login = loginScreen();
		login.accountEdit.setText("13712349999");
		login.findViewById(R.id.fotget_password).performClick();
		assertTrue(until(() -> dialogText().contains("该号码尚未注册")));

		login.accountEdit.setText(account.phone);
		login.findViewById(R.id.fotget_password).performClick();
		assertTrue(until(() -> dialogText().contains("密码提示已发送到 13712340403")));
		// The password comes by SMS; the user logs in with the phone number and it.
		login.passwordEdit.setText(account.password);
		login.findViewById(R.id.loginBtn).performClick();
		assertMainScreenLoggedIn(login, account.account, account.phone);
	}

	@Test
	public void anAccountWithoutPhoneBindsOneAfterLogin() throws Exception {
		AppServerStub.Account account = server.addAccount("1000000404", "404404", "", "");
		UserLoginApp login = loginScreen();
		login.accountEdit.setText(account.account);
		login.passwordEdit.setText(account.password);
		login.findViewById(R.id.loginBtn).performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.phone_et) != null));
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.phone_et)).setText("1371234");
		bind.findViewById(R.id.okButton).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		((EditText) bind.findViewById(R.id.phone_et)).setText("13712340404");
		bind.findViewById(R.id.okButton).performClick();
		assertMainScreenLoggedIn(login, account.account, "13712340404");
	}

	/** The host's SMS service: Robolectric records sent texts but has no SMS service to split them. */
	@Implements(SmsManager.class)
	public static class SmsHost extends ShadowSmsManager {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			int size = text.length() <= 70 ? 70 : 67; // UCS-2 parts
			for (int i = 0; i < text.length(); i += size) {
				parts.add(text.substring(i, Math.min(text.length(), i + size)));
			}
			return parts;
		}
	}

	// ---------------------------------------------------------------- steps

	/** HBMain with nothing stored → HBMainScreen (show_user_register) → UserRegisterApp. */
	private static UserRegisterApp registrationFromFirstStart() throws Exception {
		SystemStore.setRunTimes("1"); // the tutorial was seen (StartTest covers it)
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		Intent main = Screens.nextStarted(splash, 3000);
		assertTrue(main.getBooleanExtra("show_user_register", false));
		Activity screen = Screens.open(main);
		Intent next = Screens.nextStarted(screen, 3000);
		assertEquals(UserRegisterApp.class.getName(), next.getComponent().getClassName());
		return (UserRegisterApp) Screens.open(next);
	}

	/** The login screen, as the registration screen's login link opens it. */
	private static UserLoginApp loginScreen() throws Exception {
		Activity register = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserRegisterApp.class));
		register.findViewById(R.id.loginTextView).performClick();
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(UserLoginApp.class.getName(), next.getComponent().getClassName());
		return (UserLoginApp) Screens.open(next);
	}

	private static void assertMainScreenLoggedIn(Activity from, String accountOrPhone, String phone) throws Exception {
		Intent next = Screens.nextStarted(from, 15000);
		assertNotNull("the main screen was not opened", next);
		AppServerStub.Account account = server.getAccount(accountOrPhone);
		assertNotNull("no account on the server", account);
		assertEquals(HBMainScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(MaxApplication.getInstance().isLoggedIn());
		assertEquals(account.account, AppSettings.getAccountName());
		assertEquals(account.password, AppSettings.getPassword());
		assertEquals(phone, AppSettings.getPhoneNumber());
		assertEquals("127.0.0.1", AppSettings.getHost());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(account.account, prefs.getString("acc", null));
		assertEquals(account.password, prefs.getString("pwd", null));
	}

	/** The commands the server got since the given count, one a line. */
	private static String commandsSince(int count) {
		synchronized (server) {
			return String.join("\n", server.log.subList(count, server.log.size()));
		}
	}

	private static boolean until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			if (condition.call()) {
				return true;
			}
			Screens.run(50);
		}
		return condition.call();
	}
}
