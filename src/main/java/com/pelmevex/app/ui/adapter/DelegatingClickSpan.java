/*
 * Lets a plain View.OnClickListener act as a ClickableSpan inside spanned text, forwarding every
 * click on the span unchanged to the wrapped listener.
 */
package com.pelmevex.app.ui.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

final class DelegatingClickSpan extends ClickableSpan implements
		View.OnClickListener {

	public DelegatingClickSpan(final PersonalEventAdapter personaleventadapter,
			View.OnClickListener onclicklistener) {
		owner = personaleventadapter;
		delegate = onclicklistener;
	}

	public final void onClick(View widget) {
		delegate.onClick(widget);
	}

	private final View.OnClickListener delegate;
	final PersonalEventAdapter owner;
}
