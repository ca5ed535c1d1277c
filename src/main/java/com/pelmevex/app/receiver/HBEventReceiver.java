/*
 * Turns broadcasts with action "com.max.pjsvc.indication" into Handler messages and sends each one
 * to every registered Handler. onReceive reads the "type" and "event" extras and picks a what code
 * and payload. It keeps the result in lastMessage and passes it to dispatch. A Handler sees only
 * broadcasts that arrive after addHandler and before removeHandler. A type or event not listed
 * here produces no message.
 */
package com.pelmevex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class HBEventReceiver extends BroadcastReceiver {
	private ArrayList handlers;
	private Message lastMessage;
	
	public HBEventReceiver() {
		super();
		handlers = new ArrayList();
	}

	/**
	 * Each handler gets its own copy, because one Message instance can be queued only once. Null
	 * entries in the list are skipped, and a null message sends nothing.
	 */
	private void dispatch(Message message) {
		if (null != message) {
			for (int i = 0; i < handlers.size(); i ++) {
				Handler handler = (Handler) handlers.get(i);
				if (null != handler) {
					Message msg = new Message();
					msg.copyFrom(message);
					handler.sendMessage(msg);
				}
			}
		}
	}
	public final void addHandler(Handler handler) {
		handlers.add(handler);
	}
	
	public final void removeHandler(Handler handler) {
		handlers.remove(handler);
	}
	
	/**
	 * Both "type" and "event" are compared to fixed strings, so their spelling must match exactly
	 * for any message to be built.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.max.pjsvc.indication"))
		{
			if(intent.getExtras().getString("type").equals("call-event"))
			{
				if(intent.getExtras().getString("event").equals("incoming"))
				{	
					lastMessage = new Message();
					lastMessage.what = 4354;
					// Only the incoming event carries data from the intent as its payload, the
					// "callee" extra; the other events use fixed text.
					lastMessage.obj = intent.getExtras().getString("callee");
					dispatch(lastMessage);
				}
				else if(intent.getExtras().getString("event").equals("talking"))
				{
					lastMessage = new Message();
					lastMessage.what = 4356;
					lastMessage.obj = "正在通话";
					dispatch(lastMessage);
				}
				else if(intent.getExtras().getString("event").equals("idle"))
				{
					lastMessage = new Message();
					lastMessage.what = 4357;
					lastMessage.obj = "挂断电话";
					// Only the idle event forwards the "code" extra, in arg1. Bundle.getInt yields
					// 0 when that extra is absent.
					lastMessage.arg1 = intent.getExtras().getInt("code");
					
					dispatch(lastMessage);
				}
				else if(intent.getExtras().getString("event").equals("outgoing"))
				{
					lastMessage = new Message();
					lastMessage.what = 4355;
					lastMessage.obj = "正在呼叫";
					dispatch(lastMessage);
				}
				else if(intent.getExtras().getString("event").equals("on_start_media"))
				{
					lastMessage = new Message();
					lastMessage.what = 4360;
					lastMessage.obj = "媒体放音";
					dispatch(lastMessage);
				}
			}
			else if(intent.getExtras().getString("type").equals("regist-event"))
			{
				if(intent.getExtras().getString("event").equals("online"))
				{
					lastMessage = new Message();
					lastMessage.what = 4368;
					lastMessage.obj = "登录成功";
					dispatch(lastMessage);
				}
				else if(intent.getExtras().getString("event").equals("offline"))
				{
					lastMessage = new Message();
					lastMessage.what = 4369;
					lastMessage.obj = "登录失败，处于离线状态!";
					dispatch(lastMessage);
				}
			}
		 }
	}
	
}
