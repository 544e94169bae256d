package com.weldano.sunmobile.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Shares a web page to a WeChat chat (scene 0) or to Moments (scene 1). The page is built once by
 * getShareContentWebpag(title, content, url, bitmap) and kept until the next one is built.
 */
public class WechatShareManager {

    /** WeChat wants a small thumbnail (at most 32 KB), so the bitmap is scaled to this size. */
    private static final int THUMB_SIZE = 150;

    private static WechatShareManager sInstance;

    private IWXAPI mWXApi;
    private WXMediaMessage mShareContent;

    private WechatShareManager(Context context) {
        mWXApi = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_WECHAT_ID, false);
        mWXApi.registerApp(WXEntryActivity.APP_WECHAT_ID);
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatShareManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * Builds and keeps the web page to share: link, title, description and thumbnail.
     */
    public WXMediaMessage getShareContentWebpag(String title, String content, String url, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        if (bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        mShareContent = message;
        return message;
    }

    /** The page built last, or null when none has been built yet. */
    public WXMediaMessage getShareContentWebpag() {
        return mShareContent;
    }

    /**
     * Sends the page to WeChat: scene 0 a chat, 1 Moments. Returns false when there is nothing to
     * share.
     */
    public boolean shareByWebchat(WXMediaMessage content, int scene) {
        if (content == null) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = content;
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mWXApi.sendReq(req);
    }
}
