package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted by the share board when the user shares to schoolmates.
 */
public class ShareMsgEvent {

    private String shareType;

    public ShareMsgEvent(String shareType) {
        this.shareType = shareType;
    }

    public String getShareType() {
        return shareType;
    }
}
