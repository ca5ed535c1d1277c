package com.pelmevex.app.util;

import java.math.BigDecimal;

public final class FormatUtil {

    /**
     * Version text to a comparable number: each dot-separated part takes two decimal digits, so
     * "1.2.3" gives 10203 and "2.0" gives 20000. Non-digits in a part are ignored; null or empty
     * gives 0.
     */
    public static int parseVersion(String version) {
        if (version == null || version.trim().length() == 0) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        int value = 0;
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("[^0-9]", "");
                if (digits.length() > 0) {
                    try {
                        part = Integer.parseInt(digits) % 100;
                    } catch (NumberFormatException e) {
                        part = 0;
                    }
                }
            }
            value = value * 100 + part;
        }
        return value;
    }

    /**
     * Money text with two decimals: "12.5" gives "12.50", "3" gives "3.00". Text that is not a
     * number is returned as it is, and null gives "0.00".
     */
    public static String formatMoney(String money) {
        if (money == null || money.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }
}
