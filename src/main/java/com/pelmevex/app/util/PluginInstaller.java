package com.pelmevex.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载安装支付插件：交给浏览器下载安装包，下载完成后由用户安装。
 */
public final class PluginInstaller {

	private final Activity activity;

	public PluginInstaller(Activity activity) {
		this.activity = activity;
	}

	public final void install(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
