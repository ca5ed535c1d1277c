/*
 * Long-press handler for chat rows. It stores the row index in ChatActivity.requestCode and opens
 * a list dialog whose choices and message code depend on the row's media value.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelmevex.app.util.ChatHistoryLoader;
import com.pelmevex.app.util.DialogHelper;

final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	/*
	 * 定义长按列表的监听器
	 */
	final ChatActivity activity;
	
	ChatItemLongClickListener (ChatActivity activity) {
		this.activity = activity;
	}
	
	public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		// Header views are subtracted so the stored index counts only message rows;
		// ChatMessageHandler2 later reads it.
		activity.requestCode = pos - activity.messageList.getHeaderViewsCount();
		String content = (String) activity.messages.get(pos).get(ChatHistoryLoader.KEY_MEDIA);
		// Rows with media other than freeSmsKey offer only delete (code 5424); other rows offer
		// copy, then delete (code 5440).
		if (content != null && !content.equals(ChatActivity.freeSmsKey)) {
			String[] LongClickContentItemArray = new String[] { "删除" };
			activity.loadingDialog = DialogHelper.showListDialog(activity, activity.stateHandler, "功能选项", LongClickContentItemArray, 5424);
		} else {
			String[] LongClickContentItemArray = new String[] { "复制", "删除" };
			activity.loadingDialog = DialogHelper.showListDialog(activity, activity.stateHandler, "功能选项", LongClickContentItemArray, 5440);
		}
		return true;
	}
}
