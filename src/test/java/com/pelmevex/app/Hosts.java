package com.pelmevex.app;

import java.io.IOException;

import pelmevex.server.AppServerStub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.meltezo.game.base.SoxanConfig;
import com.meltezo.server.GameServerStub;
import com.norvarel.server.AdServerStub;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in of the app's server on loopback and points the app's settings at it. */
public final class Hosts {
	private static AppServerStub appServer;

	private Hosts() {
	}

	public static synchronized AppServerStub appServer() throws IOException {
		if (appServer == null) {
			appServer = AppServerStub.start(0);
			System.setProperty("pelmevex.server", appServer.url());
		}
		return appServer;
	}

	/**
	 * Puts a fresh account on the app's server and stores it on the phone as the user's: the account, its
	 * password (the settings' group name) and its phone number. The app does not yet take the user as logged in.
	 */
	public static AppServerStub.Account storeAccount(String account, String password, String phone, String nickname)
			throws IOException {
		AppServerStub.Account stored = appServer().addAccount(account, password, phone, nickname);
		AppSettings.setAccountName(account);
		AppSettings.setPassword(password);
		AppSettings.setPhoneNumber(phone);
		return stored;
	}

	/** As storeAccount, and the app takes the user as logged in (MaxApplication.completeLogin). */
	public static AppServerStub.Account logIn(String account, String password, String phone, String nickname)
			throws IOException {
		AppServerStub.Account stored = storeAccount(account, password, phone, nickname);
		MaxApplication.getInstance().completeLogin();
		return stored;
	}

	private static AdServerStub adServer;
	private static GameServerStub gameServer;

	/**
	 * Starts the stand-in of the offer wall's ad server on loopback (once per test class) and points the wall's
	 * setting at it (preference "domain" of "appwall"); call it in @Before, where the application exists.
	 */
	public static synchronized AdServerStub adServer() throws IOException {
		if (adServer == null) {
			adServer = AdServerStub.start(0);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("appwall", 0).edit().putString("domain", adServer.getBaseUrl()).commit();
		return adServer;
	}

	/**
	 * Starts the stand-in of the game centre's server on loopback (once per test class) and points the game
	 * centre's setting at it (SoxanConfig's host); call it in @Before, where the application exists.
	 */
	public static synchronized GameServerStub gameServer() throws IOException {
		if (gameServer == null) {
			gameServer = GameServerStub.start(0);
		}
		SoxanConfig.init(RuntimeEnvironment.getApplication());
		SoxanConfig.setHost(gameServer.getBaseUrl());
		return gameServer;
	}

	/** A phone on Wi-Fi (a connected network with its type name) with its external storage mounted. */
	public static void onlineWithStorage() {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the chat's XMPP server (prosody on 127.0.0.1:8080, stubs/prosody/start.sh) unless it runs. */
	public static void xmpp() throws Exception {
		new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor();
	}

	/**
	 * Runs the main looper (and its clock) until the chat session is logged in; false after the given time.
	 * Robolectric creates and destroys the IM service on bind and unbind as Android does only with the system
	 * property robolectric.bindRealServices=true: set it in @BeforeClass of the test class (each class has its JVM).
	 */
	public static boolean imLogin(long millis) throws Exception {
		pelmevex.max.project.im.MaxApplication app = (pelmevex.max.project.im.MaxApplication) RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (pelmevex.max.project.im.MaxApplication.isImReady() && app.getImServiceHolder() == pelmevex.max.project.im.IMService.sessionService) {
				Screens.run(300);
				return true;
			}
			// the screen's delayed messages (10019 after 500 ms, retries) run on the looper's clock
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Screens.run(50);
		}
		return false;
	}

	/** Ends the IM session of an earlier test (statics outlive Robolectric's per-test application). */
	public static void imLogout() {
		if (pelmevex.max.project.im.IMService.sessionService != null) {
			((pelmevex.max.project.im.service.XmppConnectionAdapter) pelmevex.max.project.im.IMService.sessionService).disconnect();
			pelmevex.max.project.im.IMService.sessionService = null;
		}
	}
}
