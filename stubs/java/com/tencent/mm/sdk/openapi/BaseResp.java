// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp (served by no registry).
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's answer to a request: an error code from {@link ErrCode} and a message.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    /** Answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
