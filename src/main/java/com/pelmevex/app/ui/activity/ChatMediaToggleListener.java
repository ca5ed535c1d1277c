package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

// 语音按钮切换
final class ChatMediaToggleListener implements View.OnClickListener {

    ChatMediaToggleListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.recordButton.getVisibility() == 0)
        {
            activity.recordButton.setVisibility(View.GONE);
            activity.editBackground.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.menuButton.setBackgroundResource(R.xml.sms_icon_back_selector);
        }
        else
        {
            if (activity.smileyLayout.isShown())
            {
                activity.smileyLayout.setVisibility(View.GONE);
            }
            if (activity.inputMethodManager.isActive())
            {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
            }
            activity.recordButton.setVisibility(View.VISIBLE);
            activity.editBackground.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.GONE);
            activity.menuButton.setBackgroundResource(R.xml.keyboard_btn_selector);
        }
    }

    final ChatActivity activity;
}
