// Stands in for the WeChat Open SDK's WXMediaMessage (the shared content and its thumbnail).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public Object mediaObject;
    public byte[] thumbData;
}
