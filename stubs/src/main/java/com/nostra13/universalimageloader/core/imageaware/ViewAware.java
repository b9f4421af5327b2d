// Stands in for Universal Image Loader's ViewAware: an ImageAware over a View held by a weak reference;
// subclasses put the image into the view through setImageDrawableInto / setImageBitmapInto.
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewAware implements ImageAware {
    protected final Reference<View> viewRef;

    public ViewAware(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /** The laid-out width, else the width asked for in the layout params, else 0. */
    @Override
    public int getWidth() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : 0;
    }

    @Override
    public int getHeight() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : 0;
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    /**
     * This stub has no main-thread check, unlike Universal Image Loader's ViewAware, which sets
     * nothing and logs a warning when called off the main thread.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        View view = viewRef.get();
        if (view != null) {
            setImageDrawableInto(drawable, view);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        View view = viewRef.get();
        if (view != null) {
            setImageBitmapInto(bitmap, view);
        }
    }

    protected abstract void setImageDrawableInto(Drawable drawable, View view);

    protected abstract void setImageBitmapInto(Bitmap bitmap, View view);
}
