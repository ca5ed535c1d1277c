package com.meltezo.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meltezo.game.base.SoxanConfig;
import com.meltezo.game.controller.download.DownloadDao;

import java.io.File;

/**
 * Shared helpers of the game centre's screens: set-up, navigation, the download badge,
 * installing and launching games.
 */
public final class ActivityHelper {

	/** The application context, remembered by init for the helpers that take none. */
	public static Context appContext;

	/** Called first in every screen's onCreate; extras "userId" and "channelId" (from the host app) name the user. */
	public static void init(Activity activity) {
		appContext = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
		SoxanConfig.init(activity);
		DownloadNotificationManager.getInstance();
		if (activity.getIntent().hasExtra("userId")) {
			SoxanConfig.setUserId(activity.getIntent().getStringExtra("userId"));
			SoxanConfig.setChannelId(activity.getIntent().getStringExtra("channelId"));
		}
	}

	/** Opens cls with the extras; finishes the current screen when finish is true. */
	public static void startActivity(Activity activity, Class cls, Bundle bundle, boolean finish) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		if (finish) {
			activity.finish();
		}
	}

	/** Replaces the current screen by cls. */
	public static void switchActivity(Activity activity, Class cls, Bundle bundle) {
		startActivity(activity, cls, bundle, true);
	}

	/** Shows the number of unfinished downloads on numButton, hidden when there are none. */
	public static void updateDownloadCount(Context context, Button numButton, Button downloadButton) {
		if (numButton == null) {
			return;
		}
		int count = new DownloadDao(context).countDownloads();
		if (count > 0) {
			numButton.setVisibility(View.VISIBLE);
			numButton.setText(String.valueOf(count));
		} else {
			numButton.setVisibility(View.GONE);
		}
	}

	/** Opens a finished download: an apk goes to the installer. */
	public static void openDownloadedFile(Context context, String path) {
		if (!StringUtil.isEmpty(path) && path.toLowerCase().endsWith(".apk")) {
			installApk(context, path);
		}
	}

	public static void installApk(Context context, String path) {
		if (StringUtil.isEmpty(path) || !new File(path).exists()) {
			showToast(context, "安装文件不存在");
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			SoxanLog.logError(ActivityHelper.class, e);
		}
	}

	public static void launchApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			showToast(context, "无法打开该游戏");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		if (StringUtil.isEmpty(packageName)) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
