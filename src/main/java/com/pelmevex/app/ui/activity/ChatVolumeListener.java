package com.pelmevex.app.ui.activity;

import com.pelmevex.app.util.RecorderStartListener;

// 语音音量监听
final class ChatVolumeListener implements RecorderStartListener {

    ChatVolumeListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onVolumeChanged(int i)
    {
        int j = 0;
        if (i != 0)
        {
            ChatActivity.showAmplitudeLayout(activity);
        }
        if (i >= 0 && i <= 500)
        {
            if (i % 2 == 0)
            {
                j = activity.amplitudeIcons[0];
            }
            else
            {
                j = activity.amplitudeIcons[1];
            }
        }
        else if (i > 500 && i <= 1000)
        {
            j = activity.amplitudeIcons[2];
        }
        else if (i > 1000)
        {
            j = activity.amplitudeIcons[3];
        }
        activity.amplitudeImage.setBackgroundResource(j);
    }

    final ChatActivity activity;
}
