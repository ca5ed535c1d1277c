/*
 * Lets a View.OnClickListener act as a ClickableSpan in text, passing each click with its widget
 * view to the delegate.
 */
package com.pelmevex.app.ui.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

final class SpanClickListener extends ClickableSpan implements View.OnClickListener
{
	final FriendTrendsAdapter adapter;
	private final View.OnClickListener delegate;

	public SpanClickListener(FriendTrendsAdapter adapter, View.OnClickListener delegate)
	{
		this.adapter = adapter;
		this.delegate = delegate;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.delegate.onClick(paramView);
	}
}
