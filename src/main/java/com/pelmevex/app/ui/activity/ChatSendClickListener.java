package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.util.DialogHelper;

// 立即发送事件
final class ChatSendClickListener implements View.OnClickListener {

    ChatSendClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String s = activity.inputEdit.getText().toString();
        if (!"".equals(s))
        {
            if (activity.unreadCount == 0)
            {
                ChatActivity.sendFreeSms(activity, s);
            }
        }
        else
        {
            DialogHelper.showNotice(activity.context, "\u8BF7\u8F93\u5165\u77ED\u4FE1\u5185\u5BB9\uFF01");
        }
    }

    final ChatActivity activity;
}
