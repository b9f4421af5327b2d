package com.welleno.appearancetime;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.mapapi.map.InfoWindow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Reports download state to the activity handler: 0 on start, 1 with progress in arg1, and 2 when
 * done. Code 2 is sent on failure as well as on success.
 */
final class ImageDownloadCallback2 extends RequestCallBack {
    final MapActivity activity;
    private final ImageView imageView;
    private final InfoWindow infoWindow;
    private final String url;

    ImageDownloadCallback2(MapActivity paramMapActivity, String paramString, ImageView paramImageView, InfoWindow paramInfoWindow) {
        this.activity = paramMapActivity;
        this.url = paramString;
        this.imageView = paramImageView;
        this.infoWindow = paramInfoWindow;
    }

    public final void onFailure(HttpException paramHttpException, String paramString) {
        this.activity.handler.sendEmptyMessage(2);
    }

    public final void onLoading(long paramLong1, long paramLong2, boolean paramBoolean) {
        Message localMessage = this.activity.handler.obtainMessage();
        // The second onLoading value is narrowed to int to fit arg1.
        localMessage.arg1 = ((int) paramLong2);
        localMessage.what = 1;
        this.activity.handler.sendMessage(localMessage);
    }

    public final void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    public final void onSuccess(ResponseInfo parame) {
        Bitmap localBitmap = MapActivity.loadBitmap(this.url);
        this.imageView.setImageBitmap(localBitmap);
        // Re-show the info window so it picks up the loaded image
        this.activity.baiduMap.hideInfoWindow();
        this.activity.baiduMap.showInfoWindow(this.infoWindow);
        this.activity.handler.sendEmptyMessage(2);
    }
}
