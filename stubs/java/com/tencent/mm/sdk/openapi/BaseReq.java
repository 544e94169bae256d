// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq (served by no registry).
package com.tencent.mm.sdk.openapi;

/**
 * A request to or from WeChat; {@code transaction} identifies it in the answer.
 */
public abstract class BaseReq {

    public String transaction;
}
