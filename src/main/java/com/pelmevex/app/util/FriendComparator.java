package com.pelmevex.app.util;

import java.util.Comparator;

/**
 * Orders friends by index letter (nickname, "#" last), then by full pinyin, then by display name.
 */
public final class FriendComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        ContactEntry a = (ContactEntry) o1;
        ContactEntry b = (ContactEntry) o2;
        int cmp = key(a.nickname).compareTo(key(b.nickname));
        if (cmp != 0) {
            return cmp;
        }
        String pa = a.accountList != null && a.accountList.length > 0 ? a.accountList[0] : "";
        String pb = b.accountList != null && b.accountList.length > 0 ? b.accountList[0] : "";
        cmp = pa.compareTo(pb);
        if (cmp != 0) {
            return cmp;
        }
        return String.valueOf(a.displayName).compareTo(String.valueOf(b.displayName));
    }

    // "#" and missing letters sort after z
    private static String key(String letter) {
        if (letter == null || letter.length() == 0 || "#".equals(letter)) {
            return "{";
        }
        return letter.toLowerCase();
    }
}
