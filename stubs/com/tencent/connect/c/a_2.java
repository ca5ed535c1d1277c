package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

/**
 * Stand-in for the obfuscated QQ open SDK (Tencent open platform, vendor jar): QQShare; a(activity, params, listener) is shareToQQ. No QQ client is installed here, so a
 * share is answered with an error.
 */
public class a_2 {
	public a_2(Context context, QQToken token) {
	}

	public void a(Activity activity, Bundle params, b_2 listener) {
		listener.a(new d(-6, "QQ not installed", null));
	}
}
