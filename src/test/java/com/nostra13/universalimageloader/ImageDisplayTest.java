/*
 * Exercises Universal Image Loader on Robolectric with native graphics. Before each test the
 * shared ImageLoader is initialised with an LRU memory cache, FIFO task order, an unlimited disc
 * cache in the app's cache folder, and a downloader with a 5000 argument. Blank PNGs of chosen
 * widths are written to the cache directory, and shownWidth reads back the width of the displayed
 * bitmap, so that width alone tells which file a view ended up showing. The tests cover the
 * rounded displayer, pausing loads during scrolling, and the rule that the last image requested
 * for a view is the one shown.
 */
package com.nostra13.universalimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.welleno.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDisplayTest {
    private Context context;
    private ImageLoader loader;
    private com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache memory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        loader = ImageLoader.getInstance();
        // 64 << 20 is 67,108,864 bytes, well above the 9,000,288 bytes the second test loads, so
        // nothing is evicted and memory.size() sums every loaded bitmap.
        memory = new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(64 << 20);
        loader.init(new ImageLoaderConfiguration.Builder(context).memoryCache(memory)
                .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache(
                        com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "test-cache"))).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 5000)).build());
    }

    private File png(String name, int width) throws Exception {
        // The default height of 6 is part of the 12 * 6 * 4 term in the memory-size wait below.
        return png(name, width, 6);
    }

    private File png(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int shownWidth(ImageView view) {
        // The cast assumes the view holds a plain BitmapDrawable; a spinner or a rounded drawable
        // would throw here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void roundedDisplayAndLoadsHeldWhileScrolling() throws Exception {
        ImageView rounded = new ImageView(context);
        new RoundedBitmapDisplayer().display(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888),
                new ImageViewAware(rounded));
        assertTrue(rounded.getDrawable() instanceof RoundedDrawable);

        PauseOnScrollListener listener = new PauseOnScrollListener(loader.getEngine());
        ListView list = new ListView(context);
        // The engine is expected to hold loads in both the fling and touch-scroll states, so each
        // loop pass checks one of them.
        int[] pausing = {AbsListView.OnScrollListener.SCROLL_STATE_FLING,
                AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL};
        for (int state : pausing) {
            ImageView view = new ImageView(context);
            listener.onScrollStateChanged(list, state);
            // With TOUCH_SCROLL = 1 and FLING = 2, the widths are 9 and 10, so each pass's image
            // is told apart from the other's.
            loader.displayImage("file:/" + png("scroll" + state + ".png", 8 + state).getPath(), view);
            // Nothing may appear within 400 ms while scrolling holds the engine, so until must
            // return false here.
            assertFalse(Wait.until(() -> view.getDrawable() != null, 400));
            // Returning to IDLE releases the held task, which should then show within 5000 ms.
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(Wait.until(() -> view.getDrawable() != null, 5000));
            assertEquals(8 + state, shownWidth(view));
        }
    }

    @Test
    public void theLastImageAskedForAViewWins() throws Exception {
        ImageView view = new ImageView(context);
        // Pausing queues both requests, so neither starts before the second has been bound to the
        // same view.
        loader.getEngine().pause();
        // the first image is far slower to decode, so without the rule it would end last and show
        loader.displayImage("file:" + png("first.png", 1500, 1500).getPath(), view);
        loader.displayImage("file:" + png("second.png", 12).getPath(), view);
        assertNull(view.getDrawable());
        loader.getEngine().resume();
        // ARGB_8888 uses 4 bytes per pixel, so the target is 1500 * 1500 * 4 + 12 * 6 * 4 =
        // 9,000,000 + 288 = 9,000,288 bytes; when it is reached, both images are decoded and
        // cached.
        assertTrue(Wait.until(() -> memory.size() == 1500 * 1500 * 4 + 12 * 6 * 4, 5000));
        // Waits a fixed 100 ms, ignoring the result, so the display step that follows caching can
        // finish before the check.
        Wait.until(() -> false, 100);
        // A width of 12 means second.png is shown, even though first.png finished decoding last.
        assertEquals(12, shownWidth(view));
    }
}
