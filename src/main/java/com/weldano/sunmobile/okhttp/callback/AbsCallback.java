package com.weldano.sunmobile.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a request. {@link #convertResponse} turns a 2xx response into the result on
 * OkHttp's thread; onSuccess and onError are then called on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Reads the result out of a successful response (runs on OkHttp's thread). */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * Network failure, non-2xx status (then {@code response} is set) or failure while reading
     * the body. Does nothing by default.
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
