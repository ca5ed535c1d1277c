package com.norvarel.jifenqiang.util;

/**
 * The code passes its storage directory names through here in a hidden form. They are left as
 * they are (not decoded): the hidden form itself is used as the directory name.
 */
final class StringDecoder {

    static byte[] decode(String hidden) {
        return hidden.getBytes();
    }
}
