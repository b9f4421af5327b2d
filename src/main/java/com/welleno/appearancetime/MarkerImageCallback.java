/*
 * On success the downloaded file is decoded, wrapped as a marker icon and placed at the
 * Tappearance's coordinates, and the activity's handler then gets 2.
 */
package com.welleno.appearancetime;

import android.os.Message;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Puts a marker for a downloaded photo at its place, titled with its index in response.items. Reports
 * download state to the activity handler as InfoWindowImageCallback does.
 */
final class MarkerImageCallback extends RequestCallBack {
    final MapActivity activity;
    private final String path;
    private final Tappearance appearance;
    private final int index;

    MarkerImageCallback(MapActivity activity, String path, Tappearance appearance, int index) {
        this.activity = activity;
        this.path = path;
        this.appearance = appearance;
        // Becomes the marker title in text form: index 3 gives the title "3".
        this.index = index;
    }

    public final void onFailure(HttpException error, String message) {
        this.activity.handler.sendEmptyMessage(2);
    }

    public final void onLoading(long total, long current, boolean isUploading) {
        Message message = this.activity.handler.obtainMessage();
        // The raw current count, not a percentage.
        message.arg1 = ((int) current);
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }

    public final void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    public final void onSuccess(ResponseInfo info) {
        // The decoded bitmap and its descriptor go into shared MapActivity fields, so each
        // successful download replaces the previous values there.
        this.activity.bitmap = MapActivity.loadBitmap(this.path);
        this.activity.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this.activity.bitmap);
        // Latitude and longitude arrive as strings; one that is not a number throws
        // NumberFormatException before the marker is added and before what 2 is sent.
        LatLng position = new LatLng(Double.parseDouble(this.appearance.getLatitude()), Double.parseDouble(this.appearance.getLongitude()));
        this.activity.baiduMap.addOverlay(new MarkerOptions().position(position).icon(this.activity.bitmapDescriptor).title(String.valueOf(this.index)));
        this.activity.handler.sendEmptyMessage(2);
    }
}
