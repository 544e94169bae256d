package com.weldano.sunmobile.api;

/**
 * Answer of one server request: the parsed reply, or the error code and message.
 */
public interface IApiCallbackListener<T> {

    void onSuccess(T t);

    void onFailure(String errorCode, String errorMessage);
}
