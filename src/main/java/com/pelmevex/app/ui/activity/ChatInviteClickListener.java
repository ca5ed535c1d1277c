package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 选择联系人按钮
final class ChatInviteClickListener implements View.OnClickListener {

    ChatInviteClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ChatActivity.switchToTextInput(activity);
        Intent intent = new Intent(activity, com.pelmevex.app.ui.activity.InviteMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISMULT", false);
        bundle.putString("TITLE", "\u9009\u62e9\u8054\u7CFB\u4EBA");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10);
    }

    final ChatActivity activity;
}
