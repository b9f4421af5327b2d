// Stands in for the WeChat app (a host app): takes the app's requests and answers them as WeChat
// does, by starting the app's <package>.wxapi.WXEntryActivity with an intent carrying the answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAppStandIn implements IWXAPI {
    private static final String EXTRA_TYPE = "wx_stand_in.type";
    private static final String EXTRA_ERR_CODE = "wx_stand_in.err_code";

    private static BaseReq lastRequest;
    private static int nextAnswer = 0;

    private final Context context;
    private String appId;

    WXAppStandIn(Context context) {
        this.context = context;
    }

    /** The user's answer to the next request (0 shared, -2 cancelled, -4 denied); then 0 again. */
    public static void answerNextWith(int errCode) {
        nextAnswer = errCode;
    }

    /** The last request the app sent. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }

    private static Intent entryIntent(Context context) {
        return new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    /**
     * This stub answers at once by starting the app's own WXEntryActivity, so it succeeds whenever
     * registerApp has been called. The real SDK returns false when the WeChat app is not
     * installed.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (appId == null) {
            return false;
        }
        lastRequest = req;
        int errCode = nextAnswer;
        nextAnswer = 0;
        context.startActivity(entryIntent(context).putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_ERR_CODE, errCode));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        final int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (intent.hasExtra(EXTRA_ERR_CODE)) {
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
        } else {
            BaseReq req = new BaseReq() {
                @Override
                public int getType() {
                    return type;
                }
            };
            handler.onReq(req);
        }
        return true;
    }
}
