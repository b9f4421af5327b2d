// Stands in for Universal Image Loader's disc cache: downloaded images kept as files in one folder.
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UnlimitedDiscCache {
    private final File dir;

    public UnlimitedDiscCache(File dir) {
        this.dir = dir;
    }

    /** The cache file for a name (it may not exist yet). */
    public File get(String name) {
        return new File(dir, name);
    }

    /** Saves the stream under the name and closes it; the file appears only once complete. */
    public File save(String name, InputStream in) throws IOException {
        dir.mkdirs();
        File tmp = new File(dir, name + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        File file = get(name);
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot store " + file);
        }
        return file;
    }
}
