package pelmevex.max.project.im;

import android.content.Intent;

import com.pelmevex.app.model.BaseMessage;
import com.pelmevex.app.util.ChatMessageUtil;

import pelmevex.max.project.im.service.Message;
import pelmevex.max.project.im.service.ipc.ImConnectionService;
import pelmevex.max.project.im.service.ipc.MessageListenerStub;

/**
 * The app's listener on its chats (MaxApplication.getMessageListener): each incoming message
 * becomes a chat item, broadcast as PLAY_IM_ACTION flag 10004 with extra "ChatMessageObject".
 */
final class ImMessageListener extends MessageListenerStub {

	private final MaxApplication app;

	ImMessageListener(MaxApplication app) {
		this.app = app;
	}

	@Override
	public void onMessageReceived(ImConnectionService imConnectionService, Message message) {
		app.imConnection = imConnectionService;
		try {
			BaseMessage item = ChatMessageUtil.buildChatItem(imConnectionService, message);
			Intent intent = new Intent("PLAY_IM_ACTION");
			intent.putExtra("flag", 10004);
			intent.putExtra("ChatMessageObject", item);
			intent.setPackage(app.getPackageName());
			app.sendBroadcast(intent);
		} catch (Exception e) {
			// A body that is not the app's JSON ({"msgTxt":..} or {"audioFileUrl":..}) is dropped.
			e.printStackTrace();
		}
	}

	@Override
	public void onSessionChanged(ImConnectionService imConnectionService) {
	}
}
