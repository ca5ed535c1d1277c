package com.pelmevex.app.ui.activity;

import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.pelmevex.app.util.EmojiParser;

// 表情点击监听
final class ChatEmojiItemClickListener implements AdapterView.OnItemClickListener {

    ChatEmojiItemClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = view.getTag().toString();
        Editable editable = activity.inputEdit.getText();
        int j = activity.inputEdit.getSelectionStart();
        if (i == -1 + activity.smileyAdapter.getCount())
        {
            // 最后一项为删除键
            ImageSpan aimagespan[] = editable.getSpans(0, editable.length(), ImageSpan.class);
            int k = aimagespan.length;
            for (int i1 = 0; i1 < k; i1++)
            {
                ImageSpan imagespan = aimagespan[i1];
                if (editable.getSpanEnd(imagespan) == j)
                {
                    editable.delete(editable.getSpanStart(imagespan), j);
                    return;
                }
            }

            if (j > 0)
            {
                editable.delete(j - 1, j);
            }
        }
        else
        {
            editable.insert(j, EmojiParser.getInstance(activity).parse(s));
        }
    }

    final ChatActivity activity;
}
