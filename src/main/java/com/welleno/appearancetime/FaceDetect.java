/*
 * Non-instantiable helper. detect writes the bitmap to a cache file, then posts that file with the
 * API credentials, asking for gender and age, and leaves the answer to the
 * FaceDetectResultHandler.
 */
package com.welleno.appearancetime;

import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sends a photo as JPEG to the face detection web API; the answer reaches the callback.
 */
final class FaceDetect {
    private FaceDetect() {
    }

    static void detect(Bitmap bitmap, FaceDetectResultHandler callback) {
        // A fixed name, so each call overwrites the previous upload file.
        File file = new File(callback.activity.getCacheDir(), "detect.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // A write failure takes the same onFailure path as a network error, with null in place
            // of an HttpException.
            callback.onFailure(null, e.toString());
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("api_key", Constant.KEY);
        params.addBodyParameter("api_secret", Constant.SECRET);
        params.addBodyParameter("attribute", "gender,age");
        params.addBodyParameter("img", file);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.faceDetectUrl(callback.activity), params, callback);
    }
}
