/*
 * Callback run after an uncancelled request finishes and after its handler message is sent.
 */
package com.norvarel.jifenqiang.ad;

public interface RequestListener {
	void onRequestFinished(HttpRequest httprequest);
}
