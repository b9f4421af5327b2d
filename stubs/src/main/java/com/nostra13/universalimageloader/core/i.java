// Stands in for Universal Image Loader's ImageLoaderConfiguration builder. The settings that take an
// argument (memory cache, file names, queue order, disc cache, display options, downloader) are used by
// ImageLoader; the argument-less chain calls a()..h() switch options this loader does not have.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.a.b.a.b;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class i {
    b memoryCache;
    c nameGenerator;
    QueueProcessingType queueType;
    com.nostra13.universalimageloader.a.a.a.b discCache;
    d_2 options;
    com.nostra13.universalimageloader.core.download.a downloader;

    public i(Context context) {
    }

    public i a() {
        return this;
    }

    public i b() {
        return this;
    }

    public i c() {
        return this;
    }

    public i d() {
        return this;
    }

    public i e() {
        return this;
    }

    public i f() {
        return this;
    }

    public i g() {
        return this;
    }

    public i h() {
        return this;
    }

    public i a(b memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public i a(c nameGenerator) {
        this.nameGenerator = nameGenerator;
        return this;
    }

    public i a(QueueProcessingType queueType) {
        this.queueType = queueType;
        return this;
    }

    public i a(com.nostra13.universalimageloader.a.a.a.b discCache) {
        this.discCache = discCache;
        return this;
    }

    public i a(d_2 options) {
        this.options = options;
        return this;
    }

    public i a(com.nostra13.universalimageloader.core.download.a downloader) {
        this.downloader = downloader;
        return this;
    }

    public ImageLoaderConfiguration i() {
        return new ImageLoaderConfiguration(this);
    }
}
