// Stands in for Universal Image Loader's logger: logs a failure.
package com.nostra13.universalimageloader.utils;

import android.util.Log;

public final class L {
    private L() {
    }

    public static void e(Throwable t) {
        Log.e("ImageLoader", String.valueOf(t.getMessage()), t);
    }
}
