package com.pelmevex.app.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.ui.HBMain;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.PersonalScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static com.pelmevex.app.Screens.started;
import static com.pelmevex.app.Screens.text;
import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, help, feedback, the version update and the in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	@Test
	public void aboutShowsTheServersServiceInfoOnTheFirstVisitAndLeadsToHelpAndTerms() throws Exception {
		Hosts.storeAccount("1000000051", "123456", "13800000051", "Reader");
		// the start-up asks for the about info; the about screen opens after that has finished
		Robolectric.buildActivity(HBMain.class).setup();
		assertTrue(waitFor(() -> SessionManager.getInstance().findTask("task_get_about_info").isFinished()));
		HBAboutActivity about = Robolectric.buildActivity(HBAboutActivity.class).setup().get();
		assertEquals("客服QQ: 10000", text(about, R.id.system_qq));
		assertEquals("客服电话: 4000000000", text(about, R.id.system_tel));
		assertEquals("电脑官网: " + server.url(), text(about, R.id.system_web));
		assertEquals("现在版本：1.0.0", text(about, R.id.versionno));

		// the channel, as the manifest's meta-data CN_KEY names it
		android.os.Bundle meta = new android.os.Bundle();
		meta.putString("CN_KEY", "c7");
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).applicationInfo.metaData = meta;
		about.findViewById(R.id.about_logo).performClick();
		about.findViewById(R.id.about_logo).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.agent_id).getVisibility());
		assertEquals(AppSettings.getChannelId() + "_c7", text(about, R.id.agent_id));

		about.findViewById(R.id.help_id).performClick();
		Intent help = started(about, 3000);
		assertEquals(HBInnerWebView.class.getName(), help.getComponent().getClassName());
		assertEquals(server.url() + "/wap/help.jsp", help.getStringExtra("url"));
		about.findViewById(R.id.use_info).performClick();
		assertEquals("使用条约和隐私政策", started(about, 3000).getStringExtra("title"));
	}

	@Test
	public void aNewerVersionIsMarkedAndOpensItsDownloadPage() throws Exception {
		Hosts.storeAccount("1000000052", "123456", "13800000052", "Reader");
		server.latestVersion = "1.2.0";
		server.updateNote = "修复了若干问题";
		try {
			final HBAboutActivity about = Robolectric.buildActivity(HBAboutActivity.class).setup().get();
			assertTrue(waitFor(() -> about.findViewById(R.id.newVersion_img).getVisibility() == View.VISIBLE));
			assertEquals("修复了若干问题", text(about, R.id.text_fresh));
			final PersonalScreen personal = Robolectric.buildActivity(PersonalScreen.class).setup().get();
			assertEquals(View.VISIBLE, personal.findViewById(R.id.iv_version_alert).getVisibility());
			// the main screen's own check marks its bottom bar
			MaxApplication.getInstance().updateCheck = null;
			final HBMainScreen main = (HBMainScreen) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBMainScreen.class));
			assertTrue(waitFor(() -> main.bottomBar.pushApps.getVisibility() == View.VISIBLE));

			about.findViewById(R.id.soft_id).performClick();
			Intent page = started(about, 3000);
			assertEquals("新版本", page.getStringExtra("title"));
			assertEquals(server.url() + "/download/max-1.2.0.apk", page.getStringExtra("downurl"));
			HBInnerWebView web = (HBInnerWebView) Screens.open(page);
			TextView download = (TextView) web.findViewById(R.id.btn_right_txt);
			assertEquals("下载新版本", download.getText().toString());
			download.performClick();
			DownloadManager dm = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(server.url() + "/download/max-1.2.0.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
			assertTrue(dialogText().contains("正在下载"));
		} finally {
			server.latestVersion = "1.0.0";
			server.updateNote = "";
		}
	}

	@Test
	public void theHelpScreenListsItsQuestionsAndAnswers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBHelpActivity.class).putExtra("title", "帮助");
		HBHelpActivity help = Robolectric.buildActivity(HBHelpActivity.class, intent).setup().get();
		android.widget.ListView list = (android.widget.ListView) help.findViewById(R.id.help_listview);
		assertEquals(8, list.getAdapter().getCount());
		java.util.List<String> first = Screens.texts(list.getAdapter().getView(0, null, list));
		// the question, then its answer
		assertTrue(first.toString(), first.get(0).contains("是什么？") && first.get(1).contains("免费电话"));
		assertEquals("帮助", text(help, R.id.tv_title));
	}

	@Test
	public void theSameVersionIsNotOfferedAgain() throws Exception {
		Hosts.storeAccount("1000000053", "123456", "13800000053", "Reader");
		HBAboutActivity about = Robolectric.buildActivity(HBAboutActivity.class).setup().get();
		assertTrue(waitFor(() -> MaxApplication.getInstance().updateCheck != null));
		assertEquals(View.GONE, about.findViewById(R.id.newVersion_img).getVisibility());
		about.findViewById(R.id.soft_id).performClick();
		assertTrue(dialogText().contains("当前版本已经是最新版本"));
	}

	@Test
	public void feedbackTextReachesTheServerAsTypedAndEmptyTextIsRefused() throws Exception {
		Hosts.storeAccount("1000000054", "123456", "13800000054", "Reader");
		HBFeedBackActivity feedback = Robolectric.buildActivity(HBFeedBackActivity.class).setup().get();
		EditText box = (EditText) feedback.findViewById(R.id.edit_name_id);
		box.setText("   ");
		feedback.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(dialogText().contains("请输入内容"));
		box.setText("please add a night mode");
		feedback.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("提交成功")));
		assertTrue(feedback.isFinishing());
		assertEquals("[1000000054: please add a night mode]", server.feedback.toString());
	}

	@Test
	public void webPagesKeepLinksInsideAndDownloadApks() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBInnerWebView.class).putExtra("title", "活动")
				.putExtra("url", server.url() + "/wap/a.jsp");
		HBInnerWebView web = Robolectric.buildActivity(HBInnerWebView.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals(server.url() + "/wap/a.jsp", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.btn_right_txt).getVisibility());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/wap/b.jsp"));
		assertEquals(server.url() + "/wap/b.jsp", shadowOf(view).getLastLoadedUrl());

		shadowOf(view).getDownloadListener().onDownloadStart(server.url() + "/files/game.apk", "", "", "application/vnd.android.package-archive", 10);
		DownloadManager dm = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.url() + "/files/game.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		shadowOf(view).getDownloadListener().onDownloadStart(server.url() + "/files/rules.pdf", "", "", "application/pdf", 10);
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "/files/rules.pdf", browser.getDataString());
		assertFalse(shadowOf(dm).getRequestCount() > 1);
	}
}
