package com.pelmevex.app.ui.activity;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.MediaMessage;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.RecorderStopListener;
import com.pelmevex.app.util.VoiceRecorder;
import com.pelmevex.app.util.VoiceSendCallback;
import com.pelmevex.app.util.VoiceUploadThread;

import java.io.File;

import pelmevex.max.model.AppSettings;

// 录制成功与失败回调
final class ChatRecorderResultListener implements RecorderStopListener {

    ChatRecorderResultListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRecordFinished(File file)
    {
        Logger.log((new StringBuilder("onMediaRecorderResult=\u5F55\u5236\u5B8C\u6210:")).append(file.getAbsolutePath()).append(" || 大小:").append(file.length()).toString());
        if (!activity.voiceRecorder.isRecording())
        {
            ChatActivity.resetRecorderUi(activity);
        }
        String s1 = AppUtil.encode(DesCipher.getInstance().encrypt(ActivityLauncher.getAppKey()));
        if (s1 != null && !"".equals(s1))
        {
            String s2 = (new StringBuilder()).append("cd=").append("0001").append("&si=").append("37").append("&ap=").append(ActivityLauncher.getAppKey()).toString();
            String s3 = (new StringBuilder("de=")).append(DesCipher.getInstance().encrypt(s2)).append("&vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
            String s4 = (new StringBuilder(String.valueOf(AppConfig.getPrimaryUrl()))).append(AppConfig.getRequestPath()).append("?").append(s3).toString();
            String s5 = file.getAbsolutePath();
            int i = VoiceRecorder.getDuration(file);
            if (activity.chatId.length() == 10)
            {
                activity.chatJid = activity.chatId;
            }
            else if (activity.contact != null && activity.contact.account != null)
            {
                activity.chatJid = activity.contact.account;
            }
            activity.chatJid = NotificationHelper.toJid(activity.chatJid);
            MediaMessage mediamsgmodel = new MediaMessage(activity.chatJid, s4, s5, i);
            int j = i / 1000;
            if (j == 0)
            {
                j = 1;
            }
            activity.appendSentMessage((new StringBuilder(String.valueOf(j))).append("'").toString(), (new StringBuilder(String.valueOf(ChatActivity.voiceSmsKey))).append(s5).toString(), "2");
            VoiceSendCallback sendCallback = new VoiceSendCallback(activity, mediamsgmodel);
            (new VoiceUploadThread(sendCallback, file, s4)).start();
        }
    }

    @Override
    public final void onRecordFailed()
    {
        Logger.log("onMediaRecorderResult=\u5F55\u5236\u5931\u8D25");
        if (!activity.voiceRecorder.isRecording())
        {
            ChatActivity.resetRecorderUi(activity);
        }
    }

    final ChatActivity activity;
}
