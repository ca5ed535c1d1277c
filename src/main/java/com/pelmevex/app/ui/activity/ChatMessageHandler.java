package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.model.BaseMessage;
import com.pelmevex.app.model.MediaMessage;
import com.pelmevex.app.model.TextMessage;
import com.pelmevex.app.util.ChatHistoryLoader;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class ChatMessageHandler extends Handler{

    ChatMessageHandler(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 10004: 
            Intent intent = (Intent)message.obj;
            BaseMessage basemsgmodel = (BaseMessage)intent.getSerializableExtra("ChatMessageObject");
            switch (basemsgmodel.getMsgType())
            {
            default:
                return;

            case 1002: 
                long l1 = message.arg1;
                MediaMessage mediamsgmodel = (MediaMessage)basemsgmodel;
                String s3 = mediamsgmodel.getSender();
                Uri uri2 = mediamsgmodel.getMediaUri();
                long l3;
                try
                {
                    long l2 = 1000L * Long.parseLong(basemsgmodel.getExtra());
                    l3 = l2;
                }
                catch (Exception exception2)
                {
                    exception2.printStackTrace();
                    l3 = System.currentTimeMillis();
                }
                int k = mediamsgmodel.getDuration() / 1000;
                if (k == 0)
                {
                    k = 1;
                }
                if (s3 != null && activity.chatJid != null && s3.equals(activity.chatJid))
                {
                    // 同一聊天对象
                    HashMap hashmap = new HashMap();
                    String s7 = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(l3));
                    hashmap.put(ChatHistoryLoader.KEY_DIRECTION, "1");
                    hashmap.put(ChatHistoryLoader.KEY_TIME, s7);
                    hashmap.put(ChatHistoryLoader.KEY_CONTENT, (new StringBuilder(String.valueOf(k))).append("'").toString());
                    hashmap.put(ChatHistoryLoader.KEY_MEDIA, (new StringBuilder(String.valueOf(ChatActivity.voiceSmsKey))).append(mediamsgmodel.getFileName()).toString());
                    hashmap.put(ChatHistoryLoader.KEY_ID, Long.valueOf(l1));
                    activity.messages.add(hashmap);
                    activity.messageAdapter.notifyDataSetChanged();
                    activity.messageList.setSelection(-1 + activity.messages.size());
                    return;
                }
                String s4 = ItemLookup.resolveName(NotificationHelper.parseNumber(s3), activity.context);
                String s5 = NotificationHelper.parseNumber(s3);
                NotificationHelper.showNotification(activity, s5, "\u8bed\u97f3\u6d88\u606f", uri2, s4);
                SharedPreferences sharedpreferences1 = activity.context.getSharedPreferences("unread_num", 0);
                int i1 = 1 + sharedpreferences1.getInt(s3, 0);
                android.content.SharedPreferences.Editor editor1 = sharedpreferences1.edit();
                editor1.putInt("msg_sum", 1 + sharedpreferences1.getInt("msg_sum", 0));
                editor1.putInt(s3, i1);
                editor1.commit();
                return;

            case 1001: 
                break;
            }
            long l = message.arg1;
            TextMessage textmsgmodel = (TextMessage)basemsgmodel;
            String s1 = textmsgmodel.getSender();
            String s2 = textmsgmodel.getText();
            long l4;
            try
            {
                long l6 = 1000L * Long.parseLong(basemsgmodel.getExtra());
                l4 = l6;
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
                l4 = System.currentTimeMillis();
            }
            Uri uri3 = textmsgmodel.getUri();
            if (s1 != null && activity.chatJid != null && s1.equals(activity.chatJid))
            {
                // 同一聊天对象
                HashMap hashmap4 = new HashMap();
                String s13 = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(l4));
                hashmap4.put(ChatHistoryLoader.KEY_DIRECTION, "1");
                hashmap4.put(ChatHistoryLoader.KEY_TIME, s13);
                hashmap4.put(ChatHistoryLoader.KEY_CONTENT, s2);
                hashmap4.put(ChatHistoryLoader.KEY_MEDIA, ChatActivity.freeSmsKey);
                hashmap4.put(ChatHistoryLoader.KEY_ID, Long.valueOf(l));
                activity.messages.add(hashmap4);
                activity.messageAdapter.notifyDataSetChanged();
                activity.messageList.setSelection(-1 + activity.messages.size());
                return;
            }
            String s9 = ItemLookup.resolveName(NotificationHelper.parseNumber(s1), activity.context);
            String s10 = NotificationHelper.parseNumber(s1);
            NotificationHelper.showNotification(activity, s10, s2, uri3, s9);
            SharedPreferences sharedpreferences2 = activity.context.getSharedPreferences("unread_num", 0);
            int j1 = 1 + sharedpreferences2.getInt(s10, 0);
            android.content.SharedPreferences.Editor editor2 = sharedpreferences2.edit();
            editor2.putInt("msg_sum", 1 + sharedpreferences2.getInt("msg_sum", 0));
            editor2.putInt(s10, j1);
            editor2.commit();
            return;
        }
    }

    final ChatActivity activity;
}
