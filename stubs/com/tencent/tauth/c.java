package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the obfuscated QQ open SDK (Tencent open platform, vendor jar): Tencent. a(appId, context) is createInstance, a(activity, params, listener) shareToQzone.
 * No QQ client is installed here, so a share is answered with an error.
 */
public class c {
	public static c a(String appId, Context context) {
		return new c();
	}

	public void a(Activity activity, Bundle params, b_2 listener) {
		listener.a(new d(-6, "QQ not installed", null));
	}
}
