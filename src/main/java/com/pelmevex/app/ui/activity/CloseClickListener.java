/*
 * Closes the in-app web view screen by finishing the HBInnerWebView it was built with; it keeps no
 * other state.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
	@SuppressWarnings("synthetic-access")
	CloseClickListener(HBInnerWebView inner) {
		this.inner = inner;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		inner.finish();
	}

	final HBInnerWebView inner;
}
