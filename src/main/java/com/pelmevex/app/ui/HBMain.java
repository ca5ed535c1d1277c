/*
 * Welcome screen that does the app's startup work and then hands off to the next activity.
 * onCreate loads the splash image, records screen width and phone model, and initialises
 * BaseRequest and the crash handler. It also starts contact loading and several background
 * requests, and settles the stored credentials into showRegister. A Timer then runs
 * HBMainTimerTask after delay. launchNext reads and increments the stored run counter, opens the
 * next screen with showRegister, and finishes this activity; onDestroy cancels the timer.
 */
package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.FirstImageManager;
import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.AutoRegisterManager;
import com.pelmevex.app.util.CrashHandler;

import java.util.Timer;

import pelmevex.max.format.SystemStore;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AboutInfoRequest;
import pelmevex.max.webinterface.BaseRequest;
import pelmevex.max.webinterface.ReceiptSender;
import pelmevex.max.webinterface.StatisticsRequest;

/**
 * 显示欢迎界面
 */

public class HBMain extends Activity {
	private long delay = 1000L;

	Handler handler = new HBMainHandler(this);
	private MaxApplication app;
	private boolean showRegister = false;
	private Timer timerLaunch;

	/**
	 * Synchronized, so two callers cannot interleave the read, increment and write of the run
	 * counter.
	 */
	final synchronized void launchNext() {
		Bundle b = new Bundle();
		b.putBoolean("show_user_register", showRegister);
		String s = SystemStore.getRunTimes();
		int runTimes=0;
		// An empty stored counter counts as 0.
		if(!s.equals("")){
			runTimes=Integer.decode(s);
		}
		// Counter 0 opens TeachPagesActivity with LAUNCH_FROM_STARTUP; any other value opens
		// HBMainScreen. For example, a stored "" opens the teach pages and then stores "1".
		if (runTimes == 0) {
			b.putBoolean("LAUNCH_FROM_STARTUP", true);
            ActivityLauncher.launchActivity(this, TeachPagesActivity.class, b);
		} else {
			ActivityLauncher.launchActivity(this, HBMainScreen.class, b);
		}
		runTimes++;
		s= String.valueOf(runTimes);
		SystemStore.setRunTimes(s);
		// Finishing here takes the welcome screen off the back stack, so Back from the next screen
		// does not return to it.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		FirstImageManager.getInstance(this.getApplicationContext()).loadFirstImageAsync(new HBMainDrawableCallback(this));

		this.app = (MaxApplication) this.getApplication();
		// 获得首次启动APP，显示屏幕的size
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is kept on the shared application object for use elsewhere.
		app.screenWidth = dm.widthPixels;

		/* 获得系统的相关信息 */
		AppSettings.phoneModel = android.os.Build.MODEL; // 手机型号

		/* 初始化BaseRequest */
		BaseRequest.init(getApplicationContext());
		/* 未捕获的异常写入日志 */
		CrashHandler.getInstance().init(getApplicationContext());

		new CopyNumberDataThread(this).start();

		// 获取联系人
		ContactManager cm = ContactManager.getInstance(this);
		cm.startLoading();
		cm.loadSortedList();

		/*
		 * 从Setting中获取用户帐号和密码
		 */
		String accName = AppSettings.getAccountName();
		String passwd = AppSettings.getPassword();
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());

		// Each credential that is empty in AppSettings falls back separately to the default
		// preferences, under "acc" and "pwd".
		if (accName.length() == 0) {
			accName = pre.getString("acc", "");
		}

		if (passwd.length() == 0) {
			passwd = pre.getString("pwd", "");
		}

		// Registration is queried and flagged only when both values are still empty. Otherwise
		// both are written back to AppSettings, which copies any values taken from preferences.
		if (accName.length() == 0 && passwd.length() == 0) {
			AutoRegisterManager.getInstance(this.getApplication()).queryRegisterResult();
			showRegister = true;
		} else {
			showRegister = false;
			AppSettings.setAccountName(accName);
			AppSettings.setPassword(passwd);
		}

		// 延时启动下一个界面
		timerLaunch = new Timer();
		// HBMainTimerTask runs after delay (1000 ms) on the Timer's own thread; showRegister is
		// already decided by then.
		timerLaunch.schedule(new HBMainTimerTask(this), delay);

		/* 后台查询一次关于信息 */
		SessionManager sm = SessionManager.getInstance();
		// The about-info task is started under the key "task_get_about_info", with a new Handler
		// bound to this thread.
		sm.startTask("task_get_about_info", new AboutInfoRequest(sm.getSession()), new Handler(), 6288);
		/* 提交屏幕尺寸，渠道标识 */
		String phone_screen_type = this.getResources().getDisplayMetrics().widthPixels + "*" + this.getResources().getDisplayMetrics().heightPixels;
		String channel_iden = MaxApplication.getChannelId();
		new Thread(new ReceiptSender(phone_screen_type, channel_iden)).start();

		new Thread(new StatisticsRequest(handler, phone_screen_type, channel_iden)).start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops an HBMainTimerTask that has not run yet and ends the timer's thread.
		if (timerLaunch != null) {
			timerLaunch.cancel();
		}
		super.onDestroy();
	}
}
