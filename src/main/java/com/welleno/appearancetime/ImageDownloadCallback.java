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
 * download state to the activity handler as ImageDownloadCallback2 does.
 */
final class ImageDownloadCallback extends RequestCallBack {
    final MapActivity activity;
    private final String path;
    private final Tappearance appearance;
    private final int index;

    ImageDownloadCallback(MapActivity paramMapActivity, String paramString, Tappearance paramTappearance, int paramInt) {
        this.activity = paramMapActivity;
        this.path = paramString;
        this.appearance = paramTappearance;
        this.index = paramInt;
    }

    public final void onFailure(HttpException paramHttpException, String paramString) {
        this.activity.handler.sendEmptyMessage(2);
    }

    public final void onLoading(long paramLong1, long paramLong2, boolean paramBoolean) {
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.arg1 = ((int) paramLong2);
        localMessage.what = 1;
        this.activity.handler.sendMessage(localMessage);
    }

    public final void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    public final void onSuccess(ResponseInfo parame) {
        this.activity.bitmap = MapActivity.loadBitmap(this.path);
        this.activity.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this.activity.bitmap);
        LatLng localLatLng = new LatLng(Double.parseDouble(this.appearance.getLatitude()), Double.parseDouble(this.appearance.getLongitude()));
        this.activity.baiduMap.addOverlay(new MarkerOptions().position(localLatLng).icon(this.activity.bitmapDescriptor).title(String.valueOf(this.index)));
        this.activity.handler.sendEmptyMessage(2);
    }
}
