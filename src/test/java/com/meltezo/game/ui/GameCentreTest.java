package com.meltezo.game.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltezo.game.base.SoxanConfig;
import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.controller.database.GameDao;
import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.controller.net.background.SoxanInitService;
import com.meltezo.game.ui.view.HorizontalListView;
import com.meltezo.server.GameServerStub;
import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.MakeMoneyAPP;
import com.pelmevex.app.ui.activity.MyAccountActivity;
import com.pelmevex.app.ui.activity.MyExperienceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import pelmevex.max.project.im.MaxApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.pelmevex.app.Screens.allViews;
import static com.pelmevex.app.Screens.first;
import static com.pelmevex.app.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game centre, reached from the app's screens, against the stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
	private GameServerStub games;
	private Context app;

	@BeforeClass
	public static void appServer() throws Exception {
		Hosts.appServer();
	}

	@Before
	public void gameServer() throws Exception {
		games = Hosts.gameServer();
		app = RuntimeEnvironment.getApplication();
		pelmevex.max.model.AppSettings.setAccountName("1000000001");
	}

	@Test
	public void theAccountScreensOpenTheGamesWithTheirRewardsTheRankingAndTheAdStrip() throws Exception {
		Activity experience = Screens.open(new Intent(app, MyExperienceActivity.class).putExtra("rank", "5"));
		experience.findViewById(R.id.download_game_layout).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(experience).getNextStartedActivity().getComponent().getClassName());
		// MakeMoneyAPP also shows the offer wall's daily pick
		Hosts.adServer();
		Hosts.onlineWithStorage();
		MaxApplication.getInstance().completeLogin();
		Activity money = Screens.open(new Intent(app, MakeMoneyAPP.class));
		money.findViewById(R.id.btn_moregame).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
		Activity account = Screens.open(new Intent(app, MyAccountActivity.class));
		account.findViewById(R.id.game_layout).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

		GameActivity centre = (GameActivity) Screens.open(next);
		View root = centre.getWindow().getDecorView();
		until(centre, () -> {
			centre.refreshListView.getRefreshableView().setSelection(0);
			return Screens.texts(root).contains("热门推荐：欢乐斗地主，下载送10分钟") && Screens.texts(root).contains("天天跑酷");
		});
		assertTrue(Screens.texts(root).containsAll(List.of("欢乐斗地主", "1.5M  棋牌", "送10分钟", "消灭星星", "送15分钟")));
		// the game centre knows the user by the app's account
		assertEquals("1000000001", SoxanConfig.getUserId());

		// the ranking puts the most downloaded first
		games.games.get(4).downloads = 500;
		centre.findViewById(id("btn_tab_rank")).performClick();
		ListView list = centre.refreshListView.getRefreshableView();
		int row = list.getHeaderViewsCount();
		until(centre, () -> list.getChildCount() > row && Screens.texts(list.getChildAt(row)).contains("极速赛车"));
		assertEquals("topList.do", games.requests.get(games.requests.size() - 1).get("path"));
		assertTrue(Screens.texts(list.getChildAt(row + 1)).contains("欢乐斗地主"));

		list.performItemClick(list.getChildAt(row), row, row);
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g005", detail.getStringExtra("gameId"));
	}

	@Test
	public void aFailedListOffersARetryThatLoadsIt() throws Exception {
		SoxanConfig.setHost("http://127.0.0.1:9/soxan");
		GameActivity centre = (GameActivity) Screens.open(new Intent(app, GameActivity.class));
		View root = centre.getWindow().getDecorView();
		until(centre, () -> button(root, "重试") != null);
		assertTrue(Screens.texts(root).toString(), centre.refreshListView.getVisibility() == View.GONE);

		SoxanConfig.setHost(games.getBaseUrl());
		button(root, "重试").performClick();
		until(centre, () -> Screens.texts(root).contains("天天跑酷"));
	}

	@Test
	public void theDetailShowsTheGameAndAScreenshotOpensLarge() throws Exception {
		Activity detail = Screens.open(new Intent(app, GameDetailActivity.class).putExtra("gameId", "g002"));
		View root = detail.getWindow().getDecorView();
		until(detail, () -> Screens.texts(root).contains("版本：1.0.0"));
		assertTrue(Screens.texts(root).toString(), Screens.texts(root).containsAll(List.of("消灭星星", "休闲益智", "1.5M", "语言：中文",
				"更新：2023-11-14", "无广告", "下载")));

		HorizontalListView shots = (HorizontalListView) detail.findViewById(id("hlv_pics"));
		shots.performItemClick(shots.getChildAt(0), 1, 1);
		Intent large = shadowOf(detail).getNextStartedActivity();
		assertEquals(GameSnopshotActivity.class.getName(), large.getComponent().getClassName());
		Activity snapshot = Screens.open(large);
		assertTrue(Screens.texts(snapshot.getWindow().getDecorView()).contains("2/2"));
	}

	@Test
	public void eachAdOfTheStripOpensItsGameTopicOrPage() throws Exception {
		GameActivity centre = (GameActivity) Screens.open(new Intent(app, GameActivity.class));
		View root = centre.getWindow().getDecorView();
		// the strip heads the list, its ads in the server's order
		until(centre, () -> {
			centre.refreshListView.getRefreshableView().setSelection(0);
			return Screens.texts(root).contains("新手活动：玩游戏赚通话时长");
		});
		((View) text(root, "热门推荐：欢乐斗地主，下载送10分钟").getParent()).performClick();
		assertEquals("g001", shadowOf(centre).getNextStartedActivity().getStringExtra("gameId"));
		((View) text(root, "新手活动：玩游戏赚通话时长").getParent()).performClick();
		Intent page = shadowOf(centre).getNextStartedActivity();
		assertEquals(ActiveActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(games.getBaseUrl() + "/files/page.html", page.getStringExtra("url"));
		((View) text(root, "周末休闲专题").getParent()).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(GameSpecialActivity.class.getName(), next.getComponent().getClassName());

		Activity topic = Screens.open(next);
		View troot = topic.getWindow().getDecorView();
		until(topic, () -> Screens.texts(troot).contains("天天跑酷"));
		assertTrue(Screens.texts(troot).containsAll(List.of("周末休闲专题", "轻松好玩的小游戏，下载即送通话时长", "消灭星星", "送20分钟")));
		assertTrue(!Screens.texts(troot).contains("欢乐斗地主"));
	}

	@Test
	public void aGameInAFriendsTrendOpensForTheUser() throws Exception {
		Hosts.logIn("1000000009", "123456", "13800000009", "Tester");
		Hosts.appServer().addAccount("1000000008", "x", "13800000008", "Dan");
		Hosts.appServer().addTrend("1000000008", "4", "下载消灭星星", "g002", "消灭星星");
		Activity events = Screens.open(new Intent(app, com.pelmevex.app.ui.activity.FriendTrendsActivity.class)
				.putExtra("ACCOUNT", "1000000008"));
		View root = events.getWindow().getDecorView();
		until(events, () -> text(root, "下载消灭星星") != null);
		TextView event = text(root, "下载消灭星星");
		((android.text.Spanned) event.getText()).getSpans(0, event.length(), android.text.style.ClickableSpan.class)[0].onClick(event);
		Screens.run(100);
		Intent next = shadowOf(events).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Screens.open(next);
		until(detail, () -> Screens.texts(detail.getWindow().getDecorView()).contains("版本：1.0.0"));
		detail.findViewById(id("btn_detail_download")).performClick();
		until(detail, () -> games.requests.stream().anyMatch(r -> "updateDownloadState.do".equals(r.get("path"))
				&& "1000000009".equals(r.get("memberCd"))));
	}

	@Test
	public void aDownloadCompletesOpensTheInstallerIsReportedAndListed() throws Exception {
		Activity detail = Screens.open(new Intent(app, GameDetailActivity.class).putExtra("gameId", "g002"));
		View root = detail.getWindow().getDecorView();
		until(detail, () -> Screens.texts(root).contains("版本：1.0.0"));
		Button download = (Button) detail.findViewById(id("btn_detail_download"));
		download.performClick();
		until(detail, () -> "安装".equals(download.getText().toString()));

		String url = games.getBaseUrl() + "/files/com.example.game.popstar.apk";
		PendingRecord record = new DownloadDao(app).findByUrl(url);
		assertEquals(64 * 1024, new File(record.getSavePath()).length());
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction())) {
			installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(record.getSavePath(), installer.getData().getPath());
		until(detail, () -> games.requests.stream().anyMatch(r -> "updateDownloadState.do".equals(r.get("path")) && "2".equals(r.get("state"))));

		// installed: the watch service reports it and the game's reward is granted
		Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SoxanInitService.class.getName(), watch.getComponent().getClassName());
		List<String> rewards = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				rewards.add(intent.getStringExtra("msg"));
			}
		}, new IntentFilter("android.intent.action.BDT_APP_UPDATE"));
		installed("com.example.game.popstar");
		Robolectric.buildService(SoxanInitService.class, watch).create().startCommand(0, 1);
		until(detail, () -> !rewards.isEmpty());
		assertEquals("恭喜您获得15分钟通话时长", rewards.get(0));

		detail.findViewById(id("btn_download")).performClick();
		Activity manager = Screens.open(shadowOf(detail).getNextStartedActivity());
		layout(manager);
		assertTrue(Screens.texts(manager.getWindow().getDecorView()).toString(), Screens.texts(manager.getWindow().getDecorView()).contains("消灭星星"));
	}

	@Test
	public void aDownloadLeftPendingResumesWhenTheNetworkReturns() throws Exception {
		DownloadDao dao = new DownloadDao(app);
		PendingRecord left = new PendingRecord();
		left.setId("g003");
		left.setName("天天跑酷");
		left.setUrl(games.getBaseUrl() + "/files/com.example.game.parkour.apk");
		left.setPackageName("com.example.game.parkour");
		left.setState(1);
		left.setType(1);
		dao.insert(left);
		// the manager is open on no games of mine when one is listed: the next download event shows the list
		new GameDao(app).execSQL("DELETE FROM t_mygame", null);
		Activity manager = Screens.open(new Intent(app, DownloadManagerActivity.class));
		View mine = manager.findViewById(id("mygame_list"));
		assertEquals(View.GONE, mine.getVisibility());
		new GameDao(app).insert(new DownloadRecord("g002", "消灭星星", "com.example.game.popstar", null, null, null));
		// the part on disk is kept while the server is busy
		File dir = ReflectionHelpers.callStaticMethod(ActiveWebBridge.class, "downloadDir", ReflectionHelpers.ClassParameter.from(Context.class, app));
		File part = new File(dir, "com.example.game.parkour.apk");
		dir.mkdirs();
		java.nio.file.Files.write(part.toPath(), new byte[1000]);
		games.refuseRanges = 1;

		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(1), wifi);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		until(manager, () -> games.refuseRanges == 0);
		Screens.run(1000);
		assertEquals(1000, part.length());
		assertEquals(View.VISIBLE, mine.getVisibility());

		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		for (int i = 0; i < 150 && dao.findByUrl(left.getUrl()).getState() != 2; i++) {
			Screens.run(100);
		}
		assertEquals(2, dao.findByUrl(left.getUrl()).getState().intValue());
		assertEquals(64 * 1024, part.length());
	}

	@Test
	public void aPromotionPageShowsItsAddressAndNoAddressClosesIt() throws Exception {
		Activity page = Screens.open(new Intent(app, ActiveActivity.class).putExtra("url", games.getBaseUrl() + "/files/page.html"));
		WebView web = first(page.getWindow().getDecorView(), WebView.class);
		assertEquals(games.getBaseUrl() + "/files/page.html", shadowOf(web).getLastLoadedUrl());
		Activity none = Screens.open(new Intent(app, ActiveActivity.class));
		assertTrue(none.isFinishing());
	}

	// ---- helpers ----

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private static void until(Activity activity, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Screens.run(100);
			layout(activity);
		}
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(), condition.getAsBoolean());
	}

	private static void installed(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static Button button(View root, String text) {
		View view = text(root, text);
		return view instanceof Button ? (Button) view : null;
	}

	private static TextView text(View root, String text) {
		for (View view : allViews(root)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
				return (TextView) view;
			}
		}
		return null;
	}
}
