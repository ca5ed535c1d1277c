package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.image.FirstImageManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;

import pelmevex.max.model.AppSettings;
import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up image the server offers, and the log of a crash. */
@RunWith(RobolectricTestRunner.class)
public class StartImageCrashLogTest {
	/** A 1x1 PNG. */
	private static final byte[] PNG = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
		server.addAccount("1000000061", "123456", "13800000061", "Starter");
	}

	@Test
	public void theServersImageOfTheDayIsShownBehindTheSplashOnTheNextStart() throws Exception {
		// the image store is made once per process: this test's application is a new one
		ReflectionHelpers.setStaticField(FirstImageManager.class, "instance", null);
		AppSettings.setAccountName("1000000061");
		AppSettings.setPassword("123456");
		long now = System.currentTimeMillis();
		server.addSplashImage("old.png", PNG, now - 172800000L, now - 86400000L);
		server.addSplashImage("today.png", PNG, now - 3600000L, now + 3600000L);
		final File today = new File(RuntimeEnvironment.getApplication().getFilesDir(), "today.png");

		final Activity first = Robolectric.buildActivity(HBMain.class).setup().get();
		assertTrue(waitFor(() -> today.length() == PNG.length
				&& first.getSharedPreferences("shared_first_image_config", 0).getString("first_image_name", "").length() > 0));
		assertNull(first.findViewById(R.id.first_image_layout).getBackground());
		assertEquals("old.png##&##today.png", first.getSharedPreferences("shared_first_image_config", 0).getString("first_image_name", ""));

		final Activity next = Robolectric.buildActivity(HBMain.class).setup().get();
		assertTrue(waitFor(() -> next.findViewById(R.id.first_image_layout).getBackground() != null));
	}

	@Test
	public void anUncaughtExceptionIsLoggedAndTheLogShown() throws Exception {
		Hosts.onlineWithStorage();
		Robolectric.buildActivity(HBMain.class).setup();
		// the crash handler ends the process after writing the log: keep this test's process
		SecurityManager keep = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(keep);
		try {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("boom in a worker");
			});
			crash.start();
			crash.join(5000);
		} finally {
			System.setSecurityManager(null);
		}
		// the log (with the account and phone number) stays in the app's own files
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pelmevex/ZX_CrashLog.log").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "pelmevex/ZX_CrashLog.log").exists());

		// (the splash's own next screen may have started too)
		Intent shown;
		do {
			shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("the crash log was not shown", shown);
		} while (!ExceptionActivity.class.getName().equals(shown.getComponent().getClassName()));
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity page = Screens.open(shown);
		String text = ((TextView) page.findViewById(R.id.message)).getText().toString();
		assertTrue(text, text.contains("java.lang.IllegalStateException: boom in a worker") && text.contains("versionName=1.0.0"));
		page.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(page.isFinishing());
	}
}
