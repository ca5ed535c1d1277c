package com.meltezo.game.controller.net;

import android.content.Context;

import com.meltezo.game.base.SoxanConfig;

public final class HttpClientFactory {

	/** A client for the game server with the given connect and read timeouts (ms). */
	public static HttpClient create(Context context, int connectTimeout, int soTimeout) {
		SoxanConfig.init(context);
		return new HttpClient(connectTimeout, soTimeout);
	}
}
