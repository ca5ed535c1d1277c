package com.pelmevex.app.util;

import java.util.Comparator;

import pelmevex.max.model.CallRecord;

/**
 * Orders call records by time, newest first.
 */
public final class CallRecordComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        long a = ((CallRecord) o1).getTimestamp();
        long b = ((CallRecord) o2).getTimestamp();
        return a < b ? 1 : (a > b ? -1 : 0);
    }
}
