// Stands in for Universal Image Loader's logger: logs a failure.
package com.nostra13.universalimageloader.b;

import android.util.Log;

public final class e {
    private e() {
    }

    public static void a(Throwable t) {
        Log.e("ImageLoader", String.valueOf(t.getMessage()), t);
    }
}
