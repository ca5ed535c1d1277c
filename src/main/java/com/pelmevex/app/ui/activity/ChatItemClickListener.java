/*
 * Handles taps on chat list rows. It first closes the smiley panel and the soft keyboard. Then, if
 * the row's media value starts with ChatActivity.voiceSmsKey, it plays the rest of that value as a
 * voice clip through ChatActivity.playVoice. The row's direction value picks which ImageView is
 * animated during playback.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ChatHistoryLoader;

import java.io.IOException;
import java.util.HashMap;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatActivity activity;
	
	ChatItemClickListener (ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (activity.smileyLayout.isShown()) activity.smileyLayout.setVisibility(View.GONE);
		if (activity.inputMethodManager.isActive()) {
        	activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		}
		HashMap<String, Object> map = activity.messages.get(pos);	
		if (map.get(ChatHistoryLoader.KEY_MEDIA) != null) {
			String content = map.get(ChatHistoryLoader.KEY_MEDIA).toString();
			String type = null;
			// Length is checked before substring so that media shorter than the key cannot throw;
			// any value without the key prefix is ignored.
			if (content != null && content.length() >= ChatActivity.voiceSmsKey.length() 
				&& content.substring(0, ChatActivity.voiceSmsKey.length()).equals(ChatActivity.voiceSmsKey)) {
				try {
					type = map.get(ChatHistoryLoader.KEY_DIRECTION).toString();
					ImageView img = null;
					// Direction "1" animates the friend-message image; any other value uses the
					// talkback animation view.
					if (type.equals("1")) {
						img = (ImageView) (view.findViewById(R.id.chat_friend_msg));
					} else {
						img = (ImageView) (view.findViewById(R.id.talkbackPlayAnim));
					}
					// The path is everything after the key; if the key were three characters long,
					// media of eight characters would pass its last five on.
					ChatActivity.playVoice(activity, content.substring(ChatActivity.voiceSmsKey.length(), content.length()), img, type);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
