package com.pelmevex.app.util;

/**
 * Phone-number normalisation: spaces, dashes, brackets and other separators are dropped and a
 * leading +86 / 0086 / 86 (before an 11-digit mobile number) is cut. "+86 138-1234-5678" gives
 * "13812345678". null gives "".
 */
public final class NumberFormatter {

    public static String format(String number) {
        if (number == null) {
            return "";
        }
        String s = number.trim().replaceAll("[^0-9+]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        } else if (s.startsWith("86") && s.length() == 13 && s.charAt(2) == '1') {
            s = s.substring(2);
        }
        return s.replace("+", "");
    }
}
