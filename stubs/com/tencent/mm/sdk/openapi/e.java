package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): IWXAPI. No WeChat app is installed here unless a test sets installed; a request is then
 * accepted, and the answer comes back through handleIntent when the test delivers an Intent with
 * "_wxapi_baseresp_errcode".
 */
public class e {
	/** Whether the WeChat app counts as installed; a test may set it. */
	public static boolean installed;
	/** WeChat's supported API level (0x21020001 is the first with timeline sharing). */
	public static int supportApi = 0x21020001;
	/** The last request sent, for a test to read. */
	public static j lastRequest;

	/** registerApp(appId) */
	public boolean a(String id) {
		return installed;
	}

	/** handleIntent(intent, handler): passes a request Intent on to handler.onReq, a response to onResp. */
	public boolean a(Intent intent, f handler) {
		if (intent != null && intent.hasExtra("_wxapi_command_type") && !intent.hasExtra("_wxapi_baseresp_errcode")) {
			a_2 req = new a_2();
			req.a = intent.getIntExtra("_wxapi_command_type", 0);
			handler.a(req);
			return true;
		}
		if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode"))
			return false;
		b_2 resp = new b_2();
		resp.a = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
		handler.a(resp);
		return true;
	}

	/** isWXAppInstalled() */
	public boolean a() {
		return installed;
	}

	/** getWXAppSupportAPI() */
	public int b() {
		return installed ? supportApi : 0;
	}

	/** sendReq(req) */
	public boolean a(j req) {
		if (!installed)
			return false;
		lastRequest = req;
		return true;
	}
}
