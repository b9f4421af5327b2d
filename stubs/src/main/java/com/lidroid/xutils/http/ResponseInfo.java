// Stands in for xUtils' ResponseInfo: a successful answer, d = HTTP status, result = the body text (or
// the downloaded File).
package com.lidroid.xutils.http;

public final class ResponseInfo {
    public final int d;
    public final Object result;

    public ResponseInfo(int d, Object result) {
        this.d = d;
        this.result = result;
    }
}
