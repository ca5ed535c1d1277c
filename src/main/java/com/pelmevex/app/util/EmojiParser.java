package com.pelmevex.app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat emoji. Each tag (e.g. "[微笑]") has the picture drawable "smiley_<index>"; tags whose
 * picture is not in the app are left out. The panel list ends with a delete key (tag "delete").
 * parse() turns every known tag in a text into its picture.
 */
public final class EmojiParser {
    private static final String[] TAGS = { "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]",
            "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]",
            "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]",
            "[流汗]", "[憨笑]", "[大兵]", "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]",
            "[骷髅]", "[敲打]", "[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]",
            "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]" };
    private static EmojiParser instance;
    private final Context context;
    private final List<IconItem> emojiList = new ArrayList<IconItem>();

    private EmojiParser(Context context) {
        this.context = context.getApplicationContext();
        for (int i = 0; i < TAGS.length; i++) {
            int resId = this.context.getResources().getIdentifier("smiley_" + i, "drawable",
                    this.context.getPackageName());
            if (resId != 0) {
                emojiList.add(new IconItem(resId, TAGS[i]));
            }
        }
        emojiList.add(new IconItem(android.R.drawable.ic_input_delete, "delete"));
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context);
        }
        return instance;
    }

    public List<IconItem> getEmojiList() {
        return emojiList;
    }

    public CharSequence parse(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        for (IconItem item : emojiList) {
            String tag = item.getTag();
            if ("delete".equals(tag)) {
                continue;
            }
            int start = text.indexOf(tag);
            while (start >= 0) {
                spannable.setSpan(new ImageSpan(context, item.getImageResId()), start, start + tag.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(tag, start + tag.length());
            }
        }
        return spannable;
    }
}
