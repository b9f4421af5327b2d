/*
 * Turns the HTTP callbacks into messages on MainActivity's handler, so every result reaches the UI
 * thread as one of two outcomes.
 */
package com.welleno.appearancetime;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the face detection answer to the activity's handler: what 1 with the JSON, what 2 with
 * the failure.
 */
final class FaceDetectResultHandler extends RequestCallBack {
    final MainActivity activity;

    FaceDetectResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponseInfo info) {
        try {
            // The body must parse as a JSON object; text that does not becomes a what 2 failure
            // carrying the parser's message.
            activity.handler.obtainMessage(1, new JSONObject((String) info.result)).sendToTarget();
        } catch (JSONException e) {
            activity.handler.obtainMessage(2, e.getMessage()).sendToTarget();
        }
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        activity.handler.obtainMessage(2, msg).sendToTarget();
    }
}
