// Stands in for the WeChat Open SDK's WXAPIFactory: hands out the WeChat stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    /**
     * Both factories in this stub ignore appId and checkSignature, unlike the real factory, which
     * keeps the app id for the API it returns.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAppStandIn(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAppStandIn(context);
    }
}
