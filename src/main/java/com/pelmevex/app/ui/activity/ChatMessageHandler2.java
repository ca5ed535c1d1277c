/*
 * Acts on results posted by the chat dialogs, using the message at ChatActivity.requestCode, so
 * the long-press listener must set that index first. Deleting removes the database row whose id
 * matches and whose msg_type is "sms", drops the message from messages, refreshes the adapter and
 * closes the activity once no messages remain. After every message, and after any exception, the
 * confirm dialog is dismissed.
 */
package com.pelmevex.app.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;

import com.pelmevex.app.util.ChatHistoryLoader;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.format.SmsDao;

final class ChatMessageHandler2 extends Handler {
	
	final ChatActivity activity;
	
	ChatMessageHandler2 (ChatActivity activity) {
		super();
		this.activity = activity;
	}
	
	/*
	 * 处理功能选项对话框发来的消息
	 */
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				
				case 5424: {
					SmsDao.deleteWhere(new String[] { "id", "msg_type" }, 
						new String[] { "" + activity.messages.get(activity.requestCode).get(ChatHistoryLoader.KEY_ID), "sms" });
					activity.messages.remove(activity.requestCode);
					if (activity.messages.size() == 0) {
						activity.messageAdapter.notifyDataSetChanged();
						activity.finish();
					} else {
						activity.messageAdapter.notifyDataSetChanged();
					}
					break;
				}
				
				case 5440:
					// arg1 is the chosen list position: 0 copies the text content to the clipboard
					// and 1 deletes, matching the copy-then-delete order of the dialog.
					switch(msg.arg1) {
						case 0:
							ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText((CharSequence) activity.messages.get(activity.requestCode).get(ChatHistoryLoader.KEY_CONTENT));
							break;
						case 1:
							SmsDao.deleteWhere(new String[] { "id", "msg_type" }, 
								new String[] { "" + activity.messages.get(activity.requestCode).get(ChatHistoryLoader.KEY_ID), "sms" });
							activity.messages.remove(activity.requestCode);
							if (activity.messages.size() == 0) {
								activity.messageAdapter.notifyDataSetChanged();
								activity.finish();
							} else {
								activity.messageAdapter.notifyDataSetChanged();
							}
							break;
						default:
							break;
					}
					DialogHelper.dismissDialog(activity.loadingDialog);
					break;
				
				// Code 101 closes the contact dialog only when one exists.
				case 101:
					if (null != activity.contactDialog) {
						activity.contactDialog.dismiss();
					}
					break;
				default:
					break;
			}
			DialogHelper.dismissDialog(activity.confirmDialog);
		} catch (Exception e) {
			e.printStackTrace();
			DialogHelper.dismissDialog(activity.confirmDialog);
		}
	}
}
