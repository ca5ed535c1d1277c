package com.pelmevex.app.util;

import android.util.Base64;

final class Base64Utils {

    static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
