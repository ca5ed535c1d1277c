/*
 * Forwards a tap to the FriendTrendsAdapter handler as message 65552, with obj set to "n" plus the
 * app id and arg1 set to the parsed type. Example: app id "77" and type "2" give obj "n77" and
 * arg1 2; a type that is not a decimal integer makes onClick throw NumberFormatException.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Message;
import android.view.View;

import com.pelmevex.app.util.Logger;

final class InviteClickListener implements View.OnClickListener
{
	final FriendTrendsAdapter adapter;
	private final String name;
	private final String appId;
	private final String type;

	InviteClickListener(FriendTrendsAdapter adapter, String name, String appId, String type)
	{
		this.adapter = adapter;
		this.name = name;
		this.appId = appId;
		this.type = type;
	}

	@Override
	public final void onClick(View paramView)
	{
		Logger.debug("name", this.name);
		Logger.debug("appid", this.appId);
		Message localMessage = new Message();
		localMessage.obj = ("n" + this.appId);
		localMessage.arg1 = Integer.parseInt(this.type);
		Logger.debug("type", this.type);
		localMessage.what = 65552;
		this.adapter.handler.sendMessage(localMessage);
	}
}
