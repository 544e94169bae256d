package com.weldano.sunmobile.okhttp.callback;

import okhttp3.Response;

/** Callback that receives the response body as a string. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
