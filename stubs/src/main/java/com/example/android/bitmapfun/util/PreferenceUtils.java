// Stands in for the bitmapfun sample's small status store: named flags kept across runs in
// SharedPreferences.
package com.example.android.bitmapfun.util;

import android.content.Context;

public final class PreferenceUtils {
    private static final String FILE = "ObjectCache";

    private PreferenceUtils() {
    }

    public static void putBoolean(String key, boolean value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** The stored flag, false when never stored. */
    public static boolean getBoolean(String key, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
