/*
 * Location callback for the main screen that copies each fix onto MainActivity fields, which the
 * LBS menu item later sends to the map screen.
 */
package com.welleno.appearancetime;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Keeps the latest fix (latitude, longitude, address) on the main screen.
 */
final class MainLocationListener implements BDLocationListener {
    final MainActivity activity;
    private final LocationClient client;

    MainLocationListener(MainActivity activity, LocationClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        // A fix without an address leaves the previous address in place instead of clearing it.
        if (location.getAddrStr() != null) {
            activity.geolocation = location.getAddrStr();
        }
    }
}
