/*
 * Lists pushed game and app messages read from SmsDao. All of them fill the list through
 * GameSmsAdapter, while the unread ones only contribute their getCount values to unreadIds.
 * MessageItemClickListener handles row taps, and MessagesHandler receives the answer from the
 * empty-list tip dialog.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.adapter.GameSmsAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model2.PushMessage;

/**
 * 显示关于游戏和应用的推送消息列表
 * 
 */
public class ActionMessagesActivity extends Activity {

	List messages; //关于游戏与应用的消息列表
	private ListView messageList; //显示游戏消息的列表
	
	private GameSmsAdapter messageAdapter; 
	
	CustomDialog tipDialog;
	public final int requestCode = 102;
	/**
	 * Filled in onCreate from each unread message's getCount value; an empty unread query leaves
	 * it empty.
	 */
	List unreadIds = new ArrayList();
	
	private List unreadMessages; //未读的游戏与应用的推送消息列表
	AdapterView.OnItemClickListener itemClickListener = 
			new MessageItemClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionmsg_layout);		
		
		((TextView) findViewById(R.id.tv_title)).setText("玩赚活动");	
		
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new BackClickListener(this) );
		
		messages = new ArrayList();
		// Copied into a fresh ArrayList instead of holding on to the list the DAO returned.
		messages.addAll(SmsDao.queryAppwallMessages());
		
		Logger.log("一共有" + messages.size() + "条游戏与应用的信息");
		
		unreadMessages = SmsDao.queryUnreadAppwall();
		
		Logger.log("一共有" + unreadMessages.size() + "条未读的游戏与应用信息");
		
		if(unreadMessages.size()>0){
			for(int i = 0;i<unreadMessages.size();i++){
				PushMessage pushMessage = (PushMessage)unreadMessages.get(i);
				unreadIds.add(pushMessage.getCount());
			}
		}
		this.messageList =(ListView)this.findViewById(R.id.trendslist1);
		// A zero cache color hint makes the list's scrolling cache transparent, so the background
		// stays visible while scrolling.
		this.messageList.setCacheColorHint(0);	
		
		if(messages.size()>0){
			messageAdapter = new GameSmsAdapter(this,
					messages, messageList);
			messageList.setAdapter(messageAdapter);
		}else{
			// With no messages the adapter is never set, and a tip dialog reports back to handler
			// with code 257.
			tipDialog = DialogHelper.showDialogWithSubtitle(this,
					this.handler, "提示", "没有消息。", "确定", 257);
		}
		
		// Set in both cases; without an adapter there are simply no rows to tap.
		messageList.setOnItemClickListener(itemClickListener); //对每一条详情页面添加监听
	}
		
	private Handler handler = new MessagesHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
