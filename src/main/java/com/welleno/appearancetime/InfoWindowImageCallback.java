/*
 * Download callback for an info window's picture. While the download runs, state goes to
 * MapActivity's handler; when it ends, the bitmap is loaded from the local path into the window's
 * ImageView and the window is shown again.
 */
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
final class InfoWindowImageCallback extends RequestCallBack {
    final MapActivity activity;
    private final ImageView imageView;
    private final InfoWindow infoWindow;
    /**
     * Local path from which onSuccess loads the bitmap, rather than reading it from the response.
     */
    private final String path;

    InfoWindowImageCallback(MapActivity activity, String path, ImageView imageView, InfoWindow infoWindow) {
        this.activity = activity;
        this.path = path;
        this.imageView = imageView;
        this.infoWindow = infoWindow;
    }

    public final void onFailure(HttpException error, String message) {
        this.activity.handler.sendEmptyMessage(2);
    }

    public final void onLoading(long total, long current, boolean isUploading) {
        // Sends the raw current value rather than a percentage, unlike NearbyResultCallback, which
        // sends a percentage under the same what 1.
        Message message = this.activity.handler.obtainMessage();
        // The second onLoading value is narrowed to int to fit arg1.
        message.arg1 = ((int) current);
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }

    public final void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    public final void onSuccess(ResponseInfo info) {
        Bitmap bitmap = MapActivity.loadBitmap(this.path);
        this.imageView.setImageBitmap(bitmap);
        // Re-show the info window so it picks up the loaded image
        this.activity.baiduMap.hideInfoWindow();
        this.activity.baiduMap.showInfoWindow(this.infoWindow);
        // Sent only after the window has been shown again, so whatever handles 2 sees the finished
        // state.
        this.activity.handler.sendEmptyMessage(2);
    }
}
