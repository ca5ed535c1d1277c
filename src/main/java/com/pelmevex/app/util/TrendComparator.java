package com.pelmevex.app.util;

import com.pelmevex.app.model.ProfileInfo;

import java.util.Comparator;

/**
 * Orders friends by experience (ProfileInfo.getWebsite), highest first. Text that is not a
 * number counts as 0.
 */
public final class TrendComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        long a = parse(((ProfileInfo) o1).getWebsite());
        long b = parse(((ProfileInfo) o2).getWebsite());
        return a < b ? 1 : (a > b ? -1 : 0);
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
