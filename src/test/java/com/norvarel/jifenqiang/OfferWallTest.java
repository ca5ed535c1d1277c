package com.norvarel.jifenqiang;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvarel.jifenqiang.download.DownloadService;
import com.norvarel.jifenqiang.view.BottomScrollView;
import com.norvarel.server.AdServerStub;
import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.MakeMoneyAPP;
import com.pelmevex.app.ui.activity.ALLFriendsTrendsActivity;
import com.pelmevex.app.ui.activity.MyAccountActivity;
import com.pelmevex.app.ui.activity.MyExperienceActivity;
import com.pelmevex.app.ui.activity.SignInEveryDayNowActivity;

import pelmevex.max.project.im.MaxApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.pelmevex.app.Screens.allViews;
import static com.pelmevex.app.Screens.first;
import static com.pelmevex.app.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offer wall, reached from the app's screens, against the stand-in of its ad server. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private AdServerStub ads;

	@BeforeClass
	public static void appServer() throws Exception {
		Hosts.appServer().addAccount("1000000001", "secret", "13800000001", "Tester");
	}

	@Before
	public void adServer() throws Exception {
		ads = Hosts.adServer();
		ads.style = "11";
		Hosts.onlineWithStorage();
	}

	@Test
	public void myAccountOpensTheWallWhichListsTheOffersAndLoadsTheNextPageAtTheBottom() throws Exception {
		for (int id = 105; ads.offers.size() < AdServerStub.PAGE_SIZE + 2; id++) {
			ads.addOffer(id, "应用" + id, "com.example.wall.app" + id, "1");
		}
		String onPageTwo = ads.offers.get(ads.offers.size() - 1).name;
		Activity account = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
		account.findViewById(R.id.app_layout).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(JiFenQiangActivity.class.getName(), next.getComponent().getClassName());
		Activity experience = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyExperienceActivity.class).putExtra("rank", "5"));
		experience.findViewById(R.id.download_app_layout).performClick();
		assertEquals(JiFenQiangActivity.class.getName(), shadowOf(experience).getNextStartedActivity().getComponent().getClassName());

		Activity wall = Screens.open(next);
		View root = wall.getWindow().getDecorView();
		until(() -> Screens.texts(root).contains("消消乐"), root);
		assertTrue(Screens.texts(root).toString(), Screens.texts(root).containsAll(List.of("天天记账", "快看新闻", "消消乐", "天气通", "+8分钟")));
		assertFalse(Screens.texts(root).contains(onPageTwo));

		BottomScrollView list = first(root, BottomScrollView.class);
		layout(wall);
		list.scrollTo(0, list.getChildAt(0).getMeasuredHeight());
		until(() -> Screens.texts(root).contains(onPageTwo), root);
		assertEquals("2", ads.requests.get(ads.requests.size() - 1).get("pn"));
	}

	@Test
	public void eachTemplateTheServerNamesShowsTheOffers() throws Exception {
		for (String style : new String[] {"21", "41", "51", "31"}) {
			ads.style = style;
			// the paged icons (5x) show each offer's reward, the others its name
			List<String> shown = style.startsWith("5") ? List.of("+5分钟", "+8分钟", "+2分钟") : List.of("天天记账", "消消乐", "天气通");
			Activity wall = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JiFenQiangActivity.class));
			View root = wall.getWindow().getDecorView();
			until(() -> {
				layout(wall);
				return Screens.texts(root).containsAll(shown);
			}, root);
		}
	}

	@Test
	public void dailyPickShowsOnceADayAndDownloadsTheMissingApps() throws Exception {
		installed("com.example.wall.account");
		MakeMoneyAPP money = (MakeMoneyAPP) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MakeMoneyAPP.class));
		Dialog pick = ShadowDialog.getLatestDialog();
		View root = pick.getWindow().getDecorView();
		until(() -> Screens.texts(root).contains("消消乐"), root);
		// the installed app is left out
		assertTrue(Screens.texts(root).toString(), Screens.texts(root).containsAll(List.of("今日推荐", "快看新闻", "消消乐", "天气通")));
		assertFalse(Screens.texts(root).contains("天天记账"));

		button(root, "一键下载").performClick();
		List<Integer> queued = new ArrayList<Integer>();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
				queued.add(service.getIntExtra("id", 0));
			}
		}
		assertTrue(queued.toString(), queued.containsAll(List.of(102, 103, 104)) && !queued.contains(101));

		pick.dismiss();
		Screens.open(new Intent(RuntimeEnvironment.getApplication(), MakeMoneyAPP.class));
		assertEquals(pick, ShadowDialog.getLatestDialog());
	}

	@Test
	public void makeMoneyShowsFourOffersWithTheirRewardAndATapOpensTheDetail() throws Exception {
		pelmevex.max.model.AppSettings.setAccountName("1000000001");
		pelmevex.max.model.AppSettings.setPassword("secret");
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ishidden", 0).commit();
		MakeMoneyAPP money = (MakeMoneyAPP) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MakeMoneyAPP.class));
		ShadowDialog.getLatestDialog().dismiss();
		android.widget.GridView grid = (android.widget.GridView) money.findViewById(R.id.apps_gridview);
		until(() -> {
			layout(money);
			return grid.getChildCount() == 4;
		}, grid);
		assertTrue(Screens.texts(grid).toString(), Screens.texts(grid).containsAll(List.of("天天记账", "快看新闻", "消消乐", "天气通", "+8")));

		grid.getChildAt(2).findViewById(R.id.icon).performClick();
		Intent next = shadowOf(money).getNextStartedActivity();
		assertEquals(JiFenQiangDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Screens.open(next);
		until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("消消乐"));

		// its "more apps" button opens the whole wall
		MaxApplication.getInstance().completeLogin();
		money.findViewById(R.id.btn_moreapp).performClick();
		assertEquals(JiFenQiangActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheOfferAndItsUseIsRewardedOnReturn() throws Exception {
		Activity wall = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JiFenQiangActivity.class));
		until(() -> Screens.texts(wall.getWindow().getDecorView()).contains("消消乐"));
		card(wall, "消消乐").performClick();
		Intent next = shadowOf(wall).getNextStartedActivity();
		assertEquals(103, next.getIntExtra("detail_softid", 0));

		Activity detail = Screens.open(next);
		View root = detail.getWindow().getDecorView();
		until(() -> Screens.texts(root).contains("消消乐"));
		List<String> texts = Screens.texts(root);
		assertTrue(texts.toString(), texts.containsAll(List.of("类型:工具", "大小:1.2M", "小编推荐:消消乐，好用又好玩", "下载")));
		assertTrue(texts.toString(), texts.containsAll(List.of("+8分钟", "+2分钟", "+4分钟")));

		// installed and opened from the detail: its time of use starts
		installed("com.example.wall.game");
		ActivityController<JiFenQiangDetailActivity> shown = Robolectric.buildActivity(JiFenQiangDetailActivity.class, next).setup();
		View again = shown.get().getWindow().getDecorView();
		until(() -> Screens.texts(again).contains("立即体验"));
		button(again, "立即体验").performClick();
		assertEquals("com.example.wall.game", shadowOf(shown.get()).getNextStartedActivity().getComponent().getPackageName());
		// back before the offer's minute is up: nothing is claimed; back after two minutes: the reward is claimed
		shown.pause().resume();
		Screens.run(1000);
		assertFalse(ads.requests.stream().anyMatch(r -> "5".equals(r.get("reqType"))));
		Context app = RuntimeEnvironment.getApplication();
		long started = app.getSharedPreferences("pkg_remain_time", 0).getLong("com.example.wall.game", 0);
		app.getSharedPreferences("pkg_remain_time", 0).edit().putLong("com.example.wall.game", started - 2 * 60000L).commit();
		shown.pause().resume();
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜"));
		assertEquals("恭喜您获得8分钟通话时长", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadCompletesOpensTheInstallerAndIsReported() throws Exception {
		ads.addOffer(120, "记事本", "com.example.wall.notes", "4");
		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), JiFenQiangDetailActivity.class).putExtra("detail_softid", 120);
		Activity detail = Screens.open(detailIntent);
		until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("记事本"));
		button(detail.getWindow().getDecorView(), "下载").performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(120, service.getIntExtra("id", 0));

		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/com.example.wall.notes.apk");
		Intent installer = null;
		for (int i = 0; i < 150 && installer == null; i++) {
			Screens.run(100);
			installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(installer);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		assertEquals("stand-in apk /adapi/files/com.example.wall.notes.apk".length(), apk.length());
		until(() -> ads.requests.stream().anyMatch(r -> "3".equals(r.get("reqType"))));
	}

	@Test
	public void installAndUseTrackingReportTheInstallAndClaimTheRewardOfUse() throws Exception {
		ads.addOffer(121, "计算器", "com.example.wall.calc", "1");
		Activity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JiFenQiangDetailActivity.class).putExtra("detail_softid", 121));
		until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("计算器"));
		button(detail.getWindow().getDecorView(), "下载").performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent tracking = null;
		for (int i = 0; i < 150 && tracking == null; i++) {
			Screens.run(100);
			tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(JiFenQiangService.class.getName(), tracking.getComponent().getClassName());

		// installed and running: the watch reports the install and starts timing its use
		installed("com.example.wall.calc");
		ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
		running.topActivity = new ComponentName("com.example.wall.calc", "com.example.wall.calc.Main");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(running));
		Robolectric.buildService(JiFenQiangService.class, tracking).create().startCommand(0, 2);
		until(() -> ads.requests.stream().anyMatch(r -> "4".equals(r.get("reqType")) && "121".equals(r.get("appId"))));
		until(() -> app.getSharedPreferences("pkg_remain_time", 0).getLong("com.example.wall.calc", -1) > 0);
		// used for two minutes: at its next check (every 10 s) the reward is claimed
		long started = app.getSharedPreferences("pkg_remain_time", 0).getLong("com.example.wall.calc", -1);
		app.getSharedPreferences("pkg_remain_time", 0).edit().putLong("com.example.wall.calc", started - 2 * 60000L).commit();
		for (int i = 0; i < 150 && !"恭喜您获得1分钟通话时长".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.run(100);
		}
		assertEquals("恭喜您获得1分钟通话时长", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBannerShowsUnderTheSignInScreenAndItsPhoneBannerDials() throws Exception {
		Activity signIn = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SignInEveryDayNowActivity.class));
		ViewGroup slot = (ViewGroup) signIn.findViewById(R.id.advert_banner_sign);
		until(() -> slot.getChildCount() > 0);
		BannerView banner = (BannerView) slot.getChildAt(0);
		assertTrue(Screens.texts(banner).toString(), Screens.texts(banner).containsAll(List.of("天天记账", "记账赚通话时长", "赚取5分钟")));

		View phonePage = (View) banner.views.get(1);
		phonePage.performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(1).performClick();
		Intent dial = shadowOf(signIn).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
	}

	@Test
	public void anAppBannerOpensItsOfferAndABannerTypeWithoutPagesLeavesTheScreenWorking() throws Exception {
		Activity signIn = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SignInEveryDayNowActivity.class));
		ViewGroup slot = (ViewGroup) signIn.findViewById(R.id.advert_banner_sign);
		until(() -> slot.getChildCount() > 0);
		View appPage = (View) ((BannerView) slot.getChildAt(0)).views.get(0);
		// a look-up of the offer that fails (the server is down) leaves the banner taking the next tap
		ads.down = true;
		appPage.performClick();
		until(() -> ads.requests.stream().filter(r -> "2".equals(r.get("reqType")) && "101".equals(r.get("appId"))).count() == 3);
		Screens.run(500);
		ads.down = false;
		appPage.performClick();
		Intent next = Screens.nextStarted(signIn, 5000);
		assertEquals(JiFenQiangDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra("detail_softid", 0));

		ads.bannerType = 23;
		try {
			Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SignInEveryDayNowActivity.class));
			Screens.run(2000);
			layout(again);
			Screens.run(1500);
			assertTrue(Screens.texts(again.getWindow().getDecorView()).contains("签到"));
		} finally {
			ads.bannerType = 21;
		}
	}

	@Test
	public void anOfferInAFriendsTrendOpensItsDetail() throws Exception {
		Activity trends = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ALLFriendsTrendsActivity.class));
		// what a tap on the offer's name in a trend sends (InviteClickListener): "n" and the offer's id, the trend's type
		android.os.Handler handler = ReflectionHelpers.getField(trends, "handler");
		handler.obtainMessage(65552, 3, 0, "n103").sendToTarget();
		Intent next = Screens.nextStarted(trends, 1000);
		assertEquals(JiFenQiangDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Screens.open(next);
		until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("消消乐"));
	}

	// ---- helpers ----

	private static void until(BooleanSupplier condition) throws InterruptedException {
		until(condition, null);
	}

	private static void until(BooleanSupplier condition, View shown) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Screens.run(100);
		}
		assertTrue(shown == null ? "" : Screens.texts(shown).toString(), condition.getAsBoolean());
	}

	private static void installed(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
	}

	/** The clickable card of the wall that shows the offer's name. */
	private static View card(Activity wall, String name) {
		for (View view : allViews(wall.getWindow().getDecorView())) {
			if (view instanceof ViewGroup && view.hasOnClickListeners() && Screens.texts(view).contains(name)) {
				return view;
			}
		}
		throw new AssertionError("no card " + name);
	}

	private static Button button(View root, String text) {
		for (View view : allViews(root)) {
			if (view instanceof Button && text.equals(((Button) view).getText().toString()) && view.isShown()) {
				return (Button) view;
			}
		}
		throw new AssertionError("no button " + text + " in " + Screens.texts(root));
	}
}
