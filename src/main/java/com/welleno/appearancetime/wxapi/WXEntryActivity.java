/*
 * Receives WeChat SDK callbacks. onCreate creates and registers the API and passes it the
 * launching intent, and onNewIntent does the same for a reused instance. onReq logs the request
 * type and onResp toasts the share result; both then finish the activity.
 */
package com.welleno.appearancetime.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity
        extends Activity
        implements IWXAPIEventHandler
{
    private IWXAPI wxApi;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.d("微信响应页面");
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    public void onReq(BaseReq req)
    {
        LogUtils.d("微信BaseReq:" + req.getType());
        // Types 3 and 4 only get their own log line; other types are ignored. The activity closes
        // in every case.
        switch (req.getType())
        {
            default:
                break;
            case 3:
                LogUtils.d("ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case 4:
                LogUtils.d("ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
        }
        finish();
    }

    public void onResp(BaseResp resp)
    {
        String message;
        LogUtils.d("微信BaseResp:" + resp.errCode);
        // 0 means the share succeeded, -2 means the user cancelled and -4 means authentication
        // failed; any other code shows "errcode_unknown".
        switch (resp.errCode)
        {
            default:
                message = "errcode_unknown";
                break;
            case 0:
                message = "亲，分享成功了";
                break;
            case -2:
                message = "取消分享";
                break;
            case -4:
                message = "认证失败";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // The toast stays on screen after finish, because Toast does not depend on the activity
        // staying alive.
        finish();
    }
}
