// Stands in for xUtils' log helper.
package com.lidroid.xutils.util;

import android.util.Log;

public final class c {
    private c() {
    }

    public static void a(String msg) {
        Log.d("xUtils", msg);
    }
}
