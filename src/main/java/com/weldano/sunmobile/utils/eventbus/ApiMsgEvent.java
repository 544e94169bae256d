package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when a server reply carries a code that the open screen must handle (token expired,
 * warning, network error).
 */
public class ApiMsgEvent {

    private int code;
    private String msg;

    public ApiMsgEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
