/*
 * Handler bound to MyLevelActivity; handleMessage passes each message to the base Handler and has
 * no case for any message code.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

final class MyLevelHandler extends Handler
{
	final MyLevelActivity activity;

	MyLevelHandler(MyLevelActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		
		}
	}
}
