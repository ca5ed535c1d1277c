package com.pelmevex.app.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Chinese to pinyin for the contact and friend index and search, through the platform's ICU
 * "Han-Latin" transliterator (tone marks removed, lower case). "张三" gives {"zhang","san"}; a
 * run of latin letters or digits stays one part, so "李Tom" gives {"li","tom"}.
 */
public final class PinyinHelper {
    private static Transliterator transliterator;

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /** null-safe trim: null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** The pinyin parts of the text, or null for null or empty text. */
    public static String[] toPinyinArray(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String latin;
        try {
            latin = getTransliterator().transliterate(text.trim()).toLowerCase(Locale.US);
        } catch (Throwable e) {
            // no ICU transliterator before API 29: only the latin letters and digits are kept
            latin = text.trim().toLowerCase(Locale.US);
        }
        ArrayList<String> parts = new ArrayList<String>();
        for (String part : latin.split("[^a-z0-9]+")) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * {all parts joined, their first letters}: {"zhang","san"} gives {"zhangsan","zs"}.
     */
    public static String[] joinPinyin(String[] parts) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null && part.length() > 0) {
                    full.append(part);
                    initials.append(part.charAt(0));
                }
            }
        }
        return new String[] { full.toString(), initials.toString() };
    }

    /**
     * True when the text does not start with a letter (Chinese characters count as letters), so
     * it is indexed under "#". null or empty text gives true.
     */
    public static boolean isNotLetter(String text) {
        return text == null || text.length() == 0 || !Character.isLetter(text.charAt(0));
    }
}
