// Stands in for Universal Image Loader's ImageAware: the target an image is loaded for and shown in.
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public interface ImageAware {
    int getWidth();

    int getHeight();

    ViewScaleType getScaleType();

    void setImageDrawable(Drawable drawable);

    void setImageBitmap(Bitmap bitmap);
}
