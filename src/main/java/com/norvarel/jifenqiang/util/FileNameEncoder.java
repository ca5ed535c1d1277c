package com.norvarel.jifenqiang.util;

import java.security.MessageDigest;

/**
 * Turns an image url into the name of its cache file: the MD5 of the url in hex.
 */
final class FileNameEncoder {

    static byte[] encode(byte[] url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url);
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString().getBytes();
        } catch (Exception e) {
            return String.valueOf(new String(url).hashCode()).getBytes();
        }
    }
}
