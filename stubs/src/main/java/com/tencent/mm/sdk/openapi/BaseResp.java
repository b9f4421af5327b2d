// Stands in for the WeChat Open SDK's BaseResp (WeChat's answer to a request).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
}
