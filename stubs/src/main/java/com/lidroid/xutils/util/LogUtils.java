// Stands in for xUtils' log helper.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String msg) {
        // This stub always logs, under the fixed tag xUtils, unlike xUtils' LogUtils, which builds
        // the tag from the caller and can have debug logging switched off.
        Log.d("xUtils", msg);
    }
}
