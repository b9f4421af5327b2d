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

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        LogUtils.d("微信响应页面");
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        // setIntent makes getIntent() return the newest intent.
        setIntent(paramIntent);
        this.wxApi.handleIntent(paramIntent, this);
    }

    public void onReq(BaseReq paramBaseReq)
    {
        LogUtils.d("微信BaseReq:" + paramBaseReq.getType());
        switch (paramBaseReq.getType())
        {
            default:
                break;
            case 3:
                LogUtils.d("ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case 4:
                LogUtils.d("ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
        }
        // Finishes for every request type; the switch only logs.
        finish();
    }

    public void onResp(BaseResp paramBaseResp)
    {
        String str;
        LogUtils.d("微信BaseResp:" + paramBaseResp.errCode);
        // 0 means shared, -2 cancelled, and -4 authentication denied. Any other code shows
        // "errcode_unknown".
        switch (paramBaseResp.errCode)
        {
            default:
                str = "errcode_unknown";
                break;
            case 0:
                str = "亲，分享成功了";
                break;
            case -2:
                str = "取消分享";
                break;
            case -4:
                str = "认证失败";
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, str, 1).show();
        finish();
    }
}
