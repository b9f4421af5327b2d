// Stands in for Universal Image Loader's memory cache: decoded bitmaps kept up to a size in bytes,
// the least recently used dropped first.
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class LruMemoryCache extends LruCache<String, Bitmap> {
    public LruMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
