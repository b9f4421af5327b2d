/*
 * ImageUtils callback for the main screen; it runs on the main thread, so it can set the view
 * directly.
 */
package com.welleno.appearancetime;

import android.graphics.Bitmap;

import com.obtevo.ImageUtils.LoadImageCallback;

final class BitmapLoadCallback implements LoadImageCallback {
    final MainActivity activity;

    BitmapLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the loaded bitmap on the activity and also shows it in resultView.
     */
    public final void callback(Bitmap bitmap) {
        // A failed decode delivers null, which clears both the stored bitmap and the image shown.
        this.activity.bitmap = bitmap;
        this.activity.resultView.setImageBitmap(this.activity.bitmap);
    }
}
