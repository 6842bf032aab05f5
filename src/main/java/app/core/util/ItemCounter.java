package app.core.util;

import android.text.TextUtils;

/** Counts the entries of a stored record list, one entry a line. */
public final class ItemCounter {
    private ItemCounter() {
    }

    public static int count(String records) {
        if (TextUtils.isEmpty(records)) {
            return 0;
        }
        int count = 0;
        for (String entry : records.split("\n")) {
            if (!entry.trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
