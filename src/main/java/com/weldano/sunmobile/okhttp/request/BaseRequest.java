package com.weldano.sunmobile.okhttp.request;

import android.os.Handler;

import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common part of the GET and POST requests: url, tag, and asynchronous execution whose result
 * (or error) is handed to the callback on the main thread. A non-2xx status is an error; a call
 * cancelled through {@link OkHttpUtils#cancelTag} gets no callback.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request with this url and tag. */
    protected abstract Request buildRequest();

    /** A new, not yet started call for this request on the shared client. */
    public Call getCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(buildRequest());
    }

    /**
     * Runs the request on OkHttp's threads. The callback reads the body there
     * ({@link AbsCallback#convertResponse}); onSuccess/onError then run on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(delivery, callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(delivery, callback, call, response,
                                new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final T result = callback.convertResponse(response);
                    postSuccess(delivery, callback, call, response, result);
                } catch (Exception e) {
                    postError(delivery, callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void postSuccess(Handler delivery, final AbsCallback<T> callback, final Call call,
                                        final Response response, final T result) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onSuccess(result, call, response);
                }
            }
        });
    }

    private static void postError(Handler delivery, final AbsCallback<?> callback, final Call call,
                                  final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
