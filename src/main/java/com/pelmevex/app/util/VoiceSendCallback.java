package com.pelmevex.app.util;

import android.os.Handler;
import android.os.Looper;

import com.pelmevex.app.model.MediaMessage;
import com.pelmevex.app.ui.activity.ChatActivity;

import java.util.HashMap;

import org.json.JSONObject;

import pelmevex.max.project.im.service.Message;

/**
 * After a voice file is uploaded, sends the chat message {"audioFileUrl": url} to the message's
 * receiver over IM; url is the address the server answered with, or the upload address when the
 * answer is not an http address. A failure shows a message.
 */
public final class VoiceSendCallback {
    private final ChatActivity activity;
    private final MediaMessage message;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VoiceSendCallback(ChatActivity activity, MediaMessage message) {
        this.activity = activity;
        this.message = message;
    }

    void onUploaded(final String answer) {
        handler.post(new Runnable() {
            public void run() {
                String url = answer != null && answer.startsWith("http") ? answer : message.getContent();
                Message chat = new Message(message.getSender());
                HashMap body = new HashMap();
                body.put("audioFileUrl", url);
                chat.setBody("" + new JSONObject(body));
                try {
                    ChatMessageUtil.sendChatMessage(activity, chat);
                } catch (Exception e) {
                    e.printStackTrace();
                    new MessageDialog(activity, "语音发送失败");
                }
            }
        });
    }

    void onUploadFailed() {
        handler.post(new Runnable() {
            public void run() {
                new MessageDialog(activity, "语音发送失败");
            }
        });
    }
}
