// Stands in for Universal Image Loader's ImageLoaderConfiguration: the settings ImageLoader loads with,
// built by core.i.
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.a.b.a.b;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.a;

public final class ImageLoaderConfiguration {
    final b memoryCache;
    final c nameGenerator;
    final QueueProcessingType queueType;
    final com.nostra13.universalimageloader.a.a.a.b discCache;
    final d_2 options;
    final a downloader;

    ImageLoaderConfiguration(i builder) {
        memoryCache = builder.memoryCache;
        nameGenerator = builder.nameGenerator;
        queueType = builder.queueType;
        discCache = builder.discCache;
        options = builder.options;
        downloader = builder.downloader;
    }
}
