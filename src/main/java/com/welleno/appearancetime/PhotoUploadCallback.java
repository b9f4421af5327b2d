/*
 * Receives the xUtils upload result for MainActivity and reports it with a short toast. Success is
 * judged only by the library calling onSuccess, because the response body is never read.
 */
package com.welleno.appearancetime;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Says on the main screen whether the detected photo reached the appearance server.
 */
final class PhotoUploadCallback extends RequestCallBack {
    final MainActivity activity;

    PhotoUploadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponseInfo info) {
        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // msg is the library's failure text, appended unchanged after the prefix.
        Toast.makeText(activity, "上传失败:" + msg, Toast.LENGTH_SHORT).show();
    }
}
