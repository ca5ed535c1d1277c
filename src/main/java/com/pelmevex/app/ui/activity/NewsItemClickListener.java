/*
 * Opens a detail screen for a tapped news notice, chosen by the notice's sender. feed and misscall
 * open MaxContactDetail with the dateline as the number extra. adv, news, busi and any unknown
 * sender open HBInnerWebView with a title and a URL. missmes and info do nothing.
 */
package com.pelmevex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelmevex.app.util.ActivityLauncher;

import pelmevex.max.model2.PushNotice;

final class NewsItemClickListener implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	NewsItemClickListener(NewsAdapter adapter, PushNotice item) {
		this.adapter = adapter;
		this.item = item;
		// The bundle is built once per listener. The sender branch is the same on every click, so
		// repeated clicks rewrite the same keys.
		this.extras = new Bundle();
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		if (item.getSender().equals("feed")) {
			Bundle b = new Bundle();
			b.putString("number", item.getDateline());
			ActivityLauncher.launchActivity(adapter.activity,
					MaxContactDetail.class,
					b);
		} else if (item.getSender().equals("adv")) {
			// The titles are fixed strings shown on the web screen.
			extras.putString("title", "精品推荐");
			extras.putString("url", item.getSubtitle());
			ActivityLauncher.launchActivity(adapter.activity,
					HBInnerWebView.class, extras);
		} else if (item.getSender().equals("news")) {
			extras.putString("title", "新闻详情");
			// News notices take their URL from the text field, while the other web branches use
			// the subtitle.
			extras.putString("url", item.getText());
			ActivityLauncher.launchActivity(adapter.activity,
					HBInnerWebView.class, extras);
		} else if (item.getSender().equals("missmes")) {
		} else if (item.getSender().equals("busi")) {
			extras.putString("title", "最新优惠");
			// Only the busi branch sets mode to true.
			extras.putBoolean("mode", true);
			extras.putString("url", item.getSubtitle());
			ActivityLauncher.launchActivity(adapter.activity, HBInnerWebView.class,
					extras);
		} else if (item.getSender().equals("misscall")) {
			Bundle b = new Bundle();
			b.putString("number", item.getDateline());
			ActivityLauncher.launchActivity(adapter.activity,
							MaxContactDetail.class, b);
		} else if (item.getSender().equals("info")) {
		} else {
			// An unrecognised sender falls back to the activity's own title.
			extras.putString("title", adapter.activity.title);
			extras.putString("url", item.getSubtitle());
			ActivityLauncher.launchActivity(adapter.activity, HBInnerWebView.class, extras);
		}
	}

	final NewsAdapter adapter;
	private final PushNotice item;
	private Bundle extras;
}
