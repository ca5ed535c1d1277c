package com.pelmevex.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request-parameter encoding: the vi= value (and other query values) are URL-encoded as UTF-8.
 */
public final class AppUtil {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
