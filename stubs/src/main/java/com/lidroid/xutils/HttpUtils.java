// Stands in for xUtils' HttpUtils: starts HTTP requests and downloads (see http.HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public final class HttpUtils {
    private boolean useCaches = true;

    /** Asks for fresh answers: later requests of this HttpUtils bypass any HTTP response cache. */
    public HttpUtils a() {
        useCaches = false;
        return this;
    }

    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack callback) {
        HttpHandler handler = new HttpHandler(method, url, params, null, useCaches, callback);
        handler.start();
        return handler;
    }

    /** GETs url into the file targetPath; onSuccess's result is that File. */
    public HttpHandler download(String url, String targetPath, RequestCallBack callback) {
        HttpHandler handler = new HttpHandler(HttpRequest.HttpMethod.GET, url, null, new File(targetPath),
                useCaches, callback);
        handler.start();
        return handler;
    }
}
