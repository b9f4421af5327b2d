// Stands in for Universal Image Loader's storage helper: the app's cache folder of a given name.
package com.nostra13.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** Returns the folder dir under the app's cache directory, created if missing. */
    public static File getOwnCacheDirectory(Context context, String dir) {
        // The folder is always under the internal cache directory in this stub, unlike Universal
        // Image Loader, which prefers external storage when it is mounted and permitted.
        File file = new File(context.getCacheDir(), dir);
        file.mkdirs();
        return file;
    }
}
