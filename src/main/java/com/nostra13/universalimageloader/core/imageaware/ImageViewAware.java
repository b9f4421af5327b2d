/*
 * Adapts an ImageView to the ImageAware target that displayers draw into. Drawables and bitmaps
 * are set on the wrapped view, and an AnimationDrawable is started once it is set. Size and scale
 * type come from the view. When the base class reports no width or height, the ImageView's
 * max-size fields are read by reflection instead. If viewRef no longer holds a view, the base
 * results are kept.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

public final class ImageViewAware extends ViewAware {
    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);

        // 添加需要 开始动画
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    public final int getWidth() {
        int width = super.getWidth();
        // A width of 0 or less from the base counts as unknown. It then falls back to the view's
        // max width, and stays at that value if the view is gone.
        if (width <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                width = readMaxField(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public final int getHeight() {
        int height = super.getHeight();
        // Same fallback as getWidth, but using the max height field.
        if (height <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                height = readMaxField(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override
    public final ViewScaleType getScaleType() {
        ImageView imageView = (ImageView) viewRef.get();
        // Without a view the scale type comes from the base class rather than from the ImageView.
        return imageView != null ? ViewScaleType.fromImageView(imageView) : super.getScaleType();
    }

    // 通过反射读取 ImageView 的最大宽高字段
    private static int readMaxField(Object object, String fieldName) {
        int res = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            // Only values strictly between 0 and Integer.MAX_VALUE are taken. Any other value
            // leaves the result at 0, which callers read as unknown.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                res = fieldValue;
            }
        } catch (Exception ex) {
            // Any reflection failure is handed to L.e and the method returns 0.
            L.e(ex);
        }
        return res;
    }
}
