package com.pelmevex.app.ui.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app.util.FileUtil;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;

import java.io.File;
import java.io.IOException;

// 语音按钮触摸响应
final class ChatVoiceTouchListener implements View.OnTouchListener {

    ChatVoiceTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        case 0: // 按下
            try
            {
                boolean flag = Environment.getExternalStorageState().equals("mounted");
                if (flag)
                {
                    ChatActivity.showRecordingUi(activity);
                    File file = FileUtil.createFile("record_", ".amr", "sdcard/handbb/Recorder");
                    activity.voiceRecorder.start(file);
                }
                else
                {
                    ChatActivity.markRecordButtonPressed(activity);
                    new MessageDialog(activity, "\u672A\u63D2\u5165SD\u5361");
                }
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            break;

        case 3: // 取消
        case 1: // 抬起
            Logger.log("___\u677E\u5F00 \u6309\u94AE___");
            if (activity.voiceRecorder.isRecording())
            {
                ChatActivity.resetRecorderUi(activity);
                try
                {
                    activity.voiceRecorder.stop();
                }
                catch (RuntimeException runtimeexception)
                {
                    runtimeexception.printStackTrace();
                }
            }
            else
            {
                ChatActivity.markRecordButtonReleased(activity);
            }
            break;
        }
        return true;
    }

    final ChatActivity activity;
}
