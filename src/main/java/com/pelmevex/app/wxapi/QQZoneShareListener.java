/*
 * Receives the result of a QQ zone share started by ShareHandler and only logs it: errors with the
 * error object's b field, completions with the result's text.
 */
package com.pelmevex.app.wxapi;

import com.pelmevex.app.util.Logger;

final class QQZoneShareListener implements com.tencent.tauth.b_2 {
    final WXEntryActivity activity;

    QQZoneShareListener(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void a() {
	}

	@Override
	public void a(com.tencent.tauth.d arg0) {
        Logger.log("QQZoneShare-onError: " + arg0.b);
	}

	@Override
	public void a(Object arg0) {
        Logger.log("QQZoneShare-onComplete：" + arg0.toString());
	}

}
