package com.pelmevex.app.util;

/**
 * Session values of the Alipay payment flow; sessionKey comes with the server's order record.
 */
public final class SessionConfig {
    public static String sessionKey;
}
