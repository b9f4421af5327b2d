/*
 * Shows a bitmap with rounded corners by wrapping it in a RoundedDrawable with a fixed radius of
 * 20 and margin 0, and accepts only targets wrapped as ImageViewAware.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 圆角图片展示器
 */
public final class RoundedBitmapDisplayer implements BitmapDisplayer {
    protected final int cornerRadius = 20;
    protected final int margin = 0;

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware) {
        // Any other ImageAware is rejected before a drawable is made.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }
}
