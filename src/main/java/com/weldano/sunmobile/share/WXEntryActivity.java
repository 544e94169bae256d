/*
 * Receives the result WeChat returns after a share and reports it to the user. onCreate and
 * onNewIntent both pass the current intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp on this activity. onResp turns the result code into a long toast and then finishes.
 */
package com.weldano.sunmobile.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.utils.log.MyLog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调接口。
 */
public class WXEntryActivity extends Activity
        implements IWXAPIEventHandler{

    private IWXAPI api;

    public static final String APP_WECHAT_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            if(api == null){
                api = WXAPIFactory.createWXAPI(this, APP_WECHAT_ID,false);
            }

            // The app id is registered before the intent is handled. Errors are swallowed, so a
            // failure here leaves the activity open without a toast.
            api.registerApp(APP_WECHAT_ID);
            api.handleIntent(getIntent(), this);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        try{
            // setIntent keeps getIntent in step with the newest callback before it is dispatched.
            setIntent(intent);
            api.handleIntent(intent, this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        MyLog.e("zh", "WXEntryActivity onResp = " + baseResp.errCode + " " + baseResp.errStr);
        int result = 0;
        // Success, user cancel and authorization denial each get their own message; every other
        // code shows share_unknown.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.share_deny;
                break;
            default:
                result = R.string.share_unknown;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
}
