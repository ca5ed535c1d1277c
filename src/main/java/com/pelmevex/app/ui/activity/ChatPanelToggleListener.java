package com.pelmevex.app.ui.activity;

import android.view.View;

//点击底部按钮
final class ChatPanelToggleListener implements View.OnClickListener {

    ChatPanelToggleListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.hideLayout.getVisibility() == 8)
        {
            if (activity.smileyLayout.isShown())
            {
                activity.smileyLayout.setVisibility(View.GONE);
            }
            else
            {
                activity.hideLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            activity.hideLayout.setVisibility(View.GONE);
        }
    }

    final ChatActivity activity;
}
