/*
 * Holds the views of one chat row. They are found once at inflation and kept as the row's tag, so
 * recycled rows are rebound without further lookups.
 */
package com.pelmevex.app.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天列表项的视图缓存
 */
final class ChatViewHolder {
	final ChatMessageAdapter adapter;

	ChatViewHolder(ChatMessageAdapter chatMessageAdapter) {
		this.adapter = chatMessageAdapter;
	}

	LinearLayout sendInLayout;
	LinearLayout sendOutLayout;
	ImageView friendHeadView;
	TextView timeView;
	ImageView talkbackView;
	ImageView friendMsgView;
	ImageView myHeadView;
}
