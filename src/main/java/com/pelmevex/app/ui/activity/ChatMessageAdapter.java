/*
 * Supplies chat list rows from the owning ChatActivity's message list, where each item is a
 * HashMap keyed by ChatHistoryLoader constants. getView reuses row views through a ChatViewHolder
 * stored as the view's tag. For each message it picks the incoming or outgoing bubble by the
 * direction value and shows a voice marker for voice messages. A timestamp shows only on the first
 * row, or when more than 100 seconds have passed since the previous message. The adapter holds no
 * messages itself and reads the activity's list on each call, so the activity must notify it after
 * changing that list.
 */
package com.pelmevex.app.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.util.ChatHistoryLoader;
import com.pelmevex.app.util.EmojiParser;

import pelmevex.max.format.RecordDao;
import pelmevex.max.project.im.MaxApplication;

import java.util.Date;
import java.util.HashMap;

/**
 * 聊天Activity的信息适配器
 */
public final class ChatMessageAdapter extends BaseAdapter {
	final ChatActivity activity;

	public ChatMessageAdapter(ChatActivity chatActivity){
		this.activity = chatActivity;
	}

	/**
	 * Set each time a new row has to be inflated.
	 */
	private LayoutInflater inflater;

	@Override
	public final int getCount() {
		return this.activity.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the position, so ids shift when messages are inserted before a row.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = new ChatViewHolder(this);
		if(convertView == null){
			inflater = (LayoutInflater)this.activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent so the list view attaches it itself; the holder is kept as
			// the tag so recycled rows skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.msg_detail_list, null, false);
			holder.sendInLayout = (LinearLayout)convertView.findViewById(R.id.send_in);
			holder.sendOutLayout = (LinearLayout)convertView.findViewById(R.id.send_out);
			holder.friendHeadView = (ImageView)convertView.findViewById(R.id.friendHead);
			holder.timeView = (TextView) convertView.findViewById(R.id.msg_detail_time);
			holder.talkbackView = (ImageView) convertView.findViewById(R.id.talkbackPlayAnim);
			holder.friendMsgView = (ImageView) convertView.findViewById(R.id.chat_friend_msg);
			holder.myHeadView = (ImageView) convertView.findViewById(R.id.myHead);
			convertView.setTag(holder);
		}else{
			holder = (ChatViewHolder) convertView.getTag();
		}
		// Voice markers are reset first because a recycled row may still show them from an earlier
		// voice message.
		holder.talkbackView.setVisibility(View.GONE);
		holder.friendMsgView.setVisibility(View.GONE);

		HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);

		if(null != map.get(ChatHistoryLoader.KEY_MEDIA)){
			String s = map.get(ChatHistoryLoader.KEY_MEDIA).toString();
			// A media value equal to freeSmsKey gets the plain outgoing bubble background, and a
			// value starting with voiceSmsKey shows the voice markers. The length check keeps
			// substring from throwing on shorter values.
			if(s.equals(ChatActivity.freeSmsKey)){
				/**
				 * 免费短信，隐藏语音播放标识
				 */
				holder.sendOutLayout.setBackgroundResource(R.drawable.chat_out_selector);

				holder.talkbackView.setVisibility(View.GONE);
				holder.friendMsgView.setVisibility(View.GONE);
			}else if(s.length()>=ChatActivity.voiceSmsKey.length() && s.substring(0, ChatActivity.voiceSmsKey.length()).equals(ChatActivity.voiceSmsKey)){
				/**
				 * 语音短信，显示语音播放标识
				 */
				holder.talkbackView.setVisibility(View.VISIBLE);
				holder.friendMsgView.setVisibility(View.VISIBLE);
			}
		}

		// Every message must carry KEY_TIME in the form yyyy-MM-dd HH:mm:ss, since toString is
		// called on it without a null check.
		String time=map.get(ChatHistoryLoader.KEY_TIME).toString();

		Date msgTime = RecordDao.parseDate(time,"yyyy-MM-dd HH:mm:ss");
		if(position>0){
			String previousTime = ((HashMap<String, Object>)this.activity.messages.get(position-1)).get(ChatHistoryLoader.KEY_TIME).toString();

			Date date = RecordDao.parseDate(time,"yyyy-MM-dd HH:mm:ss");
			Date previousDate = RecordDao.parseDate(previousTime,"yyyy-MM-dd HH:mm:ss");
			// Seconds between this message and the previous one. For example, 10:00:00 followed by
			// 10:01:50 gives 110, which is over 100, so the time label shows; 10:01:30 gives 90
			// and hides it.
			long diff = (date.getTime()-previousDate.getTime())/1000;

			if (diff>100){
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(RecordDao.formatRelativeTime(msgTime));}
			else
				holder.timeView.setVisibility(View.GONE);
		}else{
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(RecordDao.formatRelativeTime(msgTime));
		}


		if(null != map.get(ChatHistoryLoader.KEY_DIRECTION)){
			String flag = map.get(ChatHistoryLoader.KEY_DIRECTION).toString();
			// Direction "1" is incoming: the friend bubble and avatar show and the user's own
			// avatar is hidden.
			if(flag.equals("1")){	//获取短信

				holder.sendInLayout.setVisibility(View.VISIBLE);
				holder.sendOutLayout.setVisibility(View.GONE);
				holder.myHeadView.setVisibility(View.GONE);

				Drawable drawable = null;
				// The avatar comes from the image cache first, then from getDrawable. With no
				// contact or an empty URL, the default icon is used.
				if(null!=this.activity.contact && null!=this.activity.contact.avatarUrl && !this.activity.contact.avatarUrl.equals("")){
					drawable = ImageCache.getInstance().getCachedDrawable(this.activity.contact.avatarUrl);
					if(drawable == null){
						drawable = ImageCache.getInstance().getDrawable(this.activity.contact.avatarUrl);
					}
				}
				if(drawable != null){
					holder.friendHeadView.setBackgroundDrawable(drawable);}
				else{
					holder.friendHeadView.setBackgroundResource(R.drawable.ic_default_icon_1);}

				// Tapping opens the detail screen for the chat's id, so every incoming row leads
				// to the same friend.
				holder.friendHeadView.setOnClickListener(new AvatarClickListener(this));

				if(null != map.get(ChatHistoryLoader.KEY_CONTENT)){
					TextView senderMsgView = (TextView) convertView.findViewById(R.id.msg_detail_in);
					senderMsgView.setText(EmojiParser.getInstance(this.activity.context).parse(map.get(ChatHistoryLoader.KEY_CONTENT).toString()));
				}else{
					((TextView) convertView.findViewById(R.id.msg_detail_in)).setText("");
				}

			}else if(flag.equals("2")){//	发出短信

				// Direction "2" is outgoing, with the user's head image taken from the
				// application. Unlike the incoming branch, KEY_CONTENT is read without a null
				// check, so outgoing messages need content.
				holder.sendInLayout.setVisibility(View.GONE);
				holder.friendMsgView.setVisibility(View.GONE);
				holder.myHeadView.setVisibility(View.VISIBLE);

				holder.sendOutLayout.setVisibility(View.VISIBLE);
				TextView sendMsgView = (TextView) convertView.findViewById(R.id.msg_detail_out);
				sendMsgView.setText(EmojiParser.getInstance(this.activity.context).parse(map.get(ChatHistoryLoader.KEY_CONTENT).toString()));
				Drawable drawable = MaxApplication.getInstance().getHeadDrawable();
				if(drawable != null){
					holder.myHeadView.setBackgroundDrawable(drawable);}
				else{
					holder.myHeadView.setBackgroundResource(R.drawable.ic_default_icon_1);}

			}else{
				// Any other direction value hides the row's content, including the time label.
				holder.timeView.setVisibility(View.GONE);
				holder.sendInLayout.setVisibility(View.GONE);
				holder.sendOutLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
