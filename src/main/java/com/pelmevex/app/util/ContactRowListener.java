package com.pelmevex.app.util;

/**
 * Result of an area-label lookup: the row index, the label found ("" when none) and the key
 * (phone number) the lookup was started for.
 */
public interface ContactRowListener {
    void onResult(int index, String label, String key);
}
