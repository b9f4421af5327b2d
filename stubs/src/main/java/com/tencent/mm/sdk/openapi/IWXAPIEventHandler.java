// Stands in for the WeChat Open SDK's IWXAPIEventHandler (what WeChat's calls into the app reach).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
