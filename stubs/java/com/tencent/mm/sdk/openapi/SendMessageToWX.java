// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX.
package com.tencent.mm.sdk.openapi;

/**
 * Holder of the request that shares a message to a WeChat chat or to Moments.
 */
public class SendMessageToWX {

    /** Shares {@code message} to {@code scene}. */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
