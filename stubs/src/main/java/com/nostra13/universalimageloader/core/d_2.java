// Stands in for Universal Image Loader's display options: how a loaded bitmap is shown.
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class d_2 {
    final BitmapDisplayer displayer;

    private d_2(BitmapDisplayer displayer) {
        this.displayer = displayer;
    }

    /** The plain options: the bitmap is put into its target as it is. */
    public static d_2 t() {
        return new d_2((bitmap, imageAware) -> imageAware.setImageBitmap(bitmap));
    }
}
