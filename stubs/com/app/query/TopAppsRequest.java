package com.app.query;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game-wall SDK's top-apps query (an ad service that can't be had here). It answers from
 * the games that the host registered with {@link #publish}: queryTopApps posts what 0 with at most n of
 * them, as the SDK posts its list.
 */
public class TopAppsRequest {
	private static final List<UserProfile> published = new ArrayList<UserProfile>();

	public TopAppsRequest(Context context, String appId, String secret, String account, String userId, String channel) {
	}

	public static synchronized void publish(UserProfile game) {
		published.add(game);
	}

	public void queryTopApps(int n, Handler handler) {
		List<UserProfile> top;
		synchronized (TopAppsRequest.class) {
			top = new ArrayList<UserProfile>(published.subList(0, Math.min(n, published.size())));
		}
		handler.sendMessage(Message.obtain(handler, 0, top));
	}
}
