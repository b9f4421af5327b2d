// Stands in for xUtils' RequestCallBack: what HttpUtils reports, on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack {
    /** Optional hook: the request is about to go out. */
    public void onStart() {
    }

    /**
     * Optional hook: bytes sent (isUploading) or received so far; total is -1 when the server gave
     * no length.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
