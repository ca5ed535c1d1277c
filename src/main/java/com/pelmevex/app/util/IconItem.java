package com.pelmevex.app.util;

/**
 * One emoji of the chat panel: its picture and its text tag (e.g. "[微笑]").
 */
public final class IconItem {
    private final int imageResId;
    private final String tag;

    public IconItem(int imageResId, String tag) {
        this.imageResId = imageResId;
        this.tag = tag;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTag() {
        return tag;
    }
}
