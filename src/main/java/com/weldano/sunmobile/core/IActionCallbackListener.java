package com.weldano.sunmobile.core;

/**
 * Answer of one action: its result with optional extra values, or the error code and message.
 */
public interface IActionCallbackListener<T> {

    void onSuccess(T data, Object... objects);

    void onFailure(String errorCode, String errorMessage);
}
