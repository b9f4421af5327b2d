// Stands in for xUtils' HttpRequest; the callers use only its HttpMethod.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST exist in this stub, unlike xUtils' HttpMethod, which also has PUT,
         * DELETE and other methods.
         */
        GET, POST
    }
}
