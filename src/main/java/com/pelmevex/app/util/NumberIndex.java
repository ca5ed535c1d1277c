package com.pelmevex.app.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Binary search in the index part of the number file (NUMBER_DATA in the files directory).
 * Between the byte offsets from (inclusive) and to (exclusive) the file holds sorted big-endian
 * ints, each prefix * 1000 + entry, where prefix is the first seven digits of a mobile number and
 * entry the 1-based number of its 44-byte location record. The record whose prefix equals key is
 * returned; 0 when there is none or the file is missing.
 */
public final class NumberIndex {

    public static int findOffset(Context context, String fileName, int from, int to, int key) throws IOException {
        File file = context.getFileStreamPath(fileName);
        if (!file.exists()) {
            return 0;
        }
        RandomAccessFile input = new RandomAccessFile(file, "r");
        try {
            int low = 0;
            int high = (to - from) / 4 - 1;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                input.seek(from + mid * 4L);
                int value = input.readInt();
                int prefix = value / 1000;
                if (prefix < key) {
                    low = mid + 1;
                } else if (prefix > key) {
                    high = mid - 1;
                } else {
                    return value;
                }
            }
            return 0;
        } finally {
            input.close();
        }
    }
}
