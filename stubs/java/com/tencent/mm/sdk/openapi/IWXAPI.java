// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (served by no registry).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Link to the WeChat app, made by WXAPIFactory.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
