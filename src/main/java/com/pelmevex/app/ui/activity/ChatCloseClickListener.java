package com.pelmevex.app.ui.activity;

import android.view.View;

// 关闭按钮
final class ChatCloseClickListener implements View.OnClickListener {

    ChatCloseClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final ChatActivity activity;
}
