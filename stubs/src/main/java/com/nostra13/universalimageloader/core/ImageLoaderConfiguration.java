// Stands in for Universal Image Loader's ImageLoaderConfiguration: the settings ImageLoader loads with,
// built by its Builder. The settings that take an argument (memory cache, file names, queue order,
// disc cache, display options, downloader) are used by ImageLoader; the argument-less chain calls
// a()..h() switch options this loader does not have.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public final class ImageLoaderConfiguration {
    final LruMemoryCache memoryCache;
    final Md5FileNameGenerator nameGenerator;
    final QueueProcessingType queueType;
    final UnlimitedDiscCache discCache;
    final DisplayImageOptions options;
    final BaseImageDownloader downloader;

    ImageLoaderConfiguration(Builder builder) {
        memoryCache = builder.memoryCache;
        nameGenerator = builder.nameGenerator;
        queueType = builder.queueType;
        discCache = builder.discCache;
        options = builder.options;
        downloader = builder.downloader;
    }

    public static final class Builder {
        LruMemoryCache memoryCache;
        Md5FileNameGenerator nameGenerator;
        QueueProcessingType queueType;
        UnlimitedDiscCache discCache;
        DisplayImageOptions options;
        BaseImageDownloader downloader;

        public Builder(Context context) {
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public Builder d() {
            return this;
        }

        public Builder e() {
            return this;
        }

        public Builder f() {
            return this;
        }

        public Builder g() {
            return this;
        }

        public Builder h() {
            return this;
        }

        public Builder memoryCache(LruMemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder discCacheFileNameGenerator(Md5FileNameGenerator nameGenerator) {
            this.nameGenerator = nameGenerator;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType queueType) {
            this.queueType = queueType;
            return this;
        }

        public Builder discCache(UnlimitedDiscCache discCache) {
            this.discCache = discCache;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            this.options = options;
            return this;
        }

        public Builder imageDownloader(BaseImageDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /**
         * Settings never set stay null in this stub. A null queue order acts as FIFO, and the
         * others make displayImage throw or make the load fail. Universal Image Loader's build
         * instead fills unset settings with defaults.
         */
        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
