/*
 * Decodes an image from a content Uri off the main thread, at a size reduced to fit the screen.
 * asyncLoadImage starts a plain thread that calls decodeSampled, then posts the result to a
 * main-looper Handler, so the callback may touch views.
 */
package com.obtevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 在后台线程按屏幕大小采样解码图片，在主线程回调（解码失败时回调null）
     */
    public static void asyncLoadImage(final Context context, final Uri uri, final LoadImageCallback callback) {
        // Bound to the main looper rather than the caller's, so asyncLoadImage may be called from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampled(context, uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decodeSampled(Context context, Uri uri) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels; the
            // stream is then reopened because that first read consumed it.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles the sample size while one more halving still leaves both sides at least
            // screen size. Example: a 4320x7680 image on a 1080x1920 screen goes 1 to 2 (2160,
            // 3840), then 2 to 4 (1080, 1920), and stops at 4 because 540 is below 1080.
            while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                    && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片加载完成的回调
     */
    public interface LoadImageCallback {
        void callback(Bitmap bitmap);
    }
}
