package com.pelmevex.app.ui.activity;

import android.view.View;

// 表情面板点击事件调用
final class ChatEmojiPanelListener implements View.OnClickListener {

    ChatEmojiPanelListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ChatActivity.switchToTextInput(activity);
        activity.smileyLayout.setVisibility(View.VISIBLE);
        activity.hideLayout.setVisibility(View.GONE);
        activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
    }

    final ChatActivity activity;
}
