// Stands in for Universal Image Loader's display options: how a loaded bitmap is shown.
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class DisplayImageOptions {
    final BitmapDisplayer displayer;

    private DisplayImageOptions(BitmapDisplayer displayer) {
        this.displayer = displayer;
    }

    /** The plain options: the bitmap is put into its target as it is. */
    public static DisplayImageOptions createSimple() {
        return new DisplayImageOptions((bitmap, imageAware) -> imageAware.setImageBitmap(bitmap));
    }
}
