/*
 * Sends the clicked view's String tag, parsed as an integer, to the adapter's handler as arg1 of
 * message 65568. A null tag does nothing, and a parse failure is printed.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Message;
import android.view.View;

final class MessageClickListener implements View.OnClickListener
{
	final FriendTrendsAdapter adapter;

	MessageClickListener(FriendTrendsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		if (str != null)
		{
			try
			{
				int i = Integer.parseInt(str);
				Message localMessage = this.adapter.handler.obtainMessage();
				localMessage.what = 65568;
				localMessage.arg1 = i;
				this.adapter.handler.sendMessage(localMessage);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}
}
