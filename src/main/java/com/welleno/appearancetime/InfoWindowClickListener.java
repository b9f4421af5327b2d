/*
 * Closes the marker's info window when it is tapped, and recycles the activity's bitmap if one is
 * held.
 */
package com.welleno.appearancetime;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

final class InfoWindowClickListener implements OnInfoWindowClickListener {
    final MarkerClickListener clickHandler;

    InfoWindowClickListener(MarkerClickListener listener) {
        this.clickHandler = listener;
    }

    public final void onInfoWindowClick() {
        this.clickHandler.activity.baiduMap.hideInfoWindow();
        // Recycling frees the bitmap's pixels, so it must not be drawn after this.
        if (this.clickHandler.activity.bitmap != null) {
            this.clickHandler.activity.bitmap.recycle();
        }
    }
}
