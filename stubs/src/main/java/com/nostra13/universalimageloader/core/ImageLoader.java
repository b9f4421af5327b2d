// Stands in for Universal Image Loader's ImageLoader: loads "file:" and http(s) image uris off the main
// thread (through ImageLoaderEngine) and shows them in ImageViews on the main thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ImageLoaderEngine engine = new ImageLoaderEngine();
    // The last image asked for each view (main thread only): an older load that ends later is not shown.
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    private volatile ImageLoaderConfiguration configuration;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Sets the configuration later loads use; a later init replaces it. */
    public void init(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The engine that runs the loads, for PauseOnScrollListener. */
    public ImageLoaderEngine getEngine() {
        return engine;
    }

    /**
     * A null or empty uri gets no special handling in this stub: the load fails and is only
     * logged, and the view keeps its old image. Universal Image Loader instead cancels the view's
     * task and clears the view, or shows the image the options give for empty uris.
     */
    public void displayImage(final String uri, final ImageView imageView) {
        final ImageLoaderConfiguration config = configuration;
        if (config == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before displayImage");
        }
        final ImageViewAware imageAware = new ImageViewAware(imageView);
        final String key = uri + "_" + imageAware.getWidth() + "x" + imageAware.getHeight();
        wanted.put(imageView, key);
        Bitmap cached = config.memoryCache.get(key);
        if (cached != null) {
            config.options.displayer.display(cached, imageAware);
            return;
        }
        engine.submit(() -> {
            try {
                final Bitmap bitmap = decode(load(uri, config), imageAware);
                config.memoryCache.put(key, bitmap);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (key.equals(wanted.get(imageView))) {
                        wanted.remove(imageView);
                        config.options.displayer.display(bitmap, imageAware);
                    }
                });
            } catch (IOException | RuntimeException ex) {
                L.e(ex);
            }
        }, config.queueType);
    }

    /** The local file of the uri: the file itself for "file:" uris, else the disc cache copy. */
    private static File load(String uri, ImageLoaderConfiguration config) throws IOException {
        if (uri.startsWith("file:")) {
            // "file:/path", "file://path" and "file:///path" all name /path.
            return new File("/" + uri.substring("file:".length()).replaceFirst("^/+", ""));
        }
        String name = config.nameGenerator.generate(uri);
        File file = config.discCache.get(name);
        return file.exists() ? file : config.discCache.save(name, config.downloader.getStream(uri));
    }

    /** Decodes the file, halving its size while it still covers the target at the target's scale type. */
    private static Bitmap decode(File file, ImageAware target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int sample = 1;
        // When the view has no size yet, this stub decodes the image at full size, unlike
        // Universal Image Loader, which falls back to the maximum size in its configuration (by
        // default the screen size).
        if (width > 0 && height > 0) {
            boolean crop = target.getScaleType() == ViewScaleType.CROP;
            while (crop ? options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height
                    : options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        return bitmap;
    }
}
