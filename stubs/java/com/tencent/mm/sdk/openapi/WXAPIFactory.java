// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (served by no registry).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the IWXAPI. There is no WeChat app here: it reports WeChat as not installed, finds no
 * WeChat data in intents and accepts every request without sending it anywhere.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChat();
    }

    private static class NoWeChat implements IWXAPI {

        public boolean registerApp(String appId) {
            return true;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        public boolean isWXAppInstalled() {
            return false;
        }

        public boolean sendReq(BaseReq req) {
            return true;
        }
    }
}
