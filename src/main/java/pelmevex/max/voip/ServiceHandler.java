/*
 * Handles two messages for VoipService. what 265 starts a login unless one is already online or
 * pending. what 5696 carries a finished NotifyRequest: the notices and timestamp are stored on
 * MaxApplication, and one notification is shown for the last notice from each of five known
 * senders and for the last unread "friendTrands" message. Per-sender counts are then added to the
 * unread totals, and the "sms" activity is reloaded when it is the current tab.
 */
package pelmevex.max.voip;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.ui.activity.HBComMessageApp;

import java.util.HashMap;
import java.util.Iterator;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.model2.PushMessage;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.webinterface.NotifyRequest;

/**
 * 处理登录检查和推送通知结果
 */
final class ServiceHandler extends Handler {

	ServiceHandler(VoipService service) {
		this.service = service;
	}

	final VoipService service;

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 265:
			// Skipping both online and wait_online means repeated 265 messages during a pending
			// login do not start a second one.
			if (service.loginState != LoginState.online
					&& service.loginState != LoginState.wait_online) {
				service.startLogin();
			}
			break;
		case 5696:
			NotifyRequest request = (NotifyRequest) message.obj;
			MaxApplication.getInstance().notices = request.notifies;
			int len = request.notifies.size();
			// This timestamp is the one ReconnectRunnable passes to its next NotifyRequest.
			MaxApplication.setTimeStamp(request.getTimeStamp());
			HashMap<String, Integer> messageNum;
			messageNum = new HashMap<String, Integer>();
			// 下标0为朋友圈，1-5依次对应 info、news、busi、57632、19554
			int isnew[] = { -1, -1, -1, -1, -1, -1 };
			int i_3;
			// Later matches overwrite earlier ones, so each slot ends with the index of the last
			// notice from that sender; news at positions 1 and 4 leaves isnew[2] = 4.
			for (i_3 = 0; i_3 < len; i_3++) {
				PushNotice notice = (PushNotice) request.notifies.get(i_3);// 推送消息
				if ("info".equals(notice.getSender()))
					isnew[1] = i_3;
				// 新闻
				if ("news".equals(notice.getSender()))
					isnew[2] = i_3;
				// 业务
				if ("busi".equals(notice.getSender()))
					isnew[3] = i_3;
				if ("57632".equals(notice.getSender())) {
					isnew[4] = i_3;
				}
				if ("19554".equals(notice.getSender())) {
					isnew[5] = i_3;
				}
				// 按发送人累计消息条数
				if (messageNum.containsKey(notice.getSender())) {
					Integer count = ((Integer) messageNum.get(notice
							.getSender())).intValue();
					int newCount = count + 1;
					messageNum.put(notice.getSender(), Integer
							.valueOf(newCount));
				} else {
					Integer newCount = 1;
					messageNum.put(notice.getSender(), newCount);
				}
			}
			// 全部消息内循环判断新的消息
			PushMessage newMessage;
			for (Iterator<PushMessage> iterator = request.unreadNotifies
					.iterator(); iterator.hasNext();) {
				newMessage = iterator.next();
				// 朋友圈ID
				if ("friendTrands".equals(newMessage.getMessageId())) {
					// As in the loop above, the last match wins, so isnew[0] ends with the
					// position of the last friendTrands entry.
					isnew[0] = request.unreadNotifies.indexOf(newMessage);
				}
			}
			// Slot 0 is an index into unreadNotifies and slots 1 to 5 are indexes into notifies,
			// so each list is read with an index found in that same list.
			for (i_3 = 0; i_3 < 6; i_3++) {
				if (isnew[i_3] != -1) {
					// 类型为朋友圈
					if (i_3 == 0) {
						service.displayNotifycationIconForPushMessage(
								(PushMessage) request.unreadNotifies
										.get(isnew[i_3]), "friendTrands");
					}
					// 其他类型信息
					else {
						service.displayNotifycationIconForPushMessage(
								(PushNotice) request.notifies.get(isnew[i_3]));
					}
				}
			}
			// 设置新的消息记录数
			if (messageNum.size() > 0) {
				String userId;
				// addUnreadCount sits in the update clause, so it runs after userId has been
				// assigned in each pass.
				for (Iterator<String> iterator1 = messageNum.keySet()
						.iterator(); iterator1.hasNext(); MaxApplication.addUnreadCount(
						userId,
						((Integer) messageNum.get(userId)).intValue()))
					userId = iterator1.next();
			}
			// Reloads only when the main activity's current child is the one registered as "sms".
			// An exception here, such as no main activity yet, is printed and ignored, so the
			// counts and notices above stay applied.
			try {
				if (MaxApplication.getInstance().getMainActivity().getCurrentActivity() != null
						&& MaxApplication.getInstance().getMainActivity().getLocalActivityManager()
								.getActivity("sms") != null
						&& MaxApplication.getInstance().getMainActivity().getLocalActivityManager()
								.getActivity("sms").equals(
										MaxApplication.getInstance().getMainActivity()
												.getCurrentActivity())) {
					HBComMessageApp comMessageApp = (HBComMessageApp) MaxApplication
							.getInstance().getMainActivity().getLocalActivityManager().getActivity(
									"sms");
					service.getApplicationContext();
					comMessageApp.reload();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
