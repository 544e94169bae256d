/*
 * Builds an OkHttp GET request with no body from the inherited url and tag.
 */
package com.weldano.sunmobile.okhttp.request;

import okhttp3.Request;

/** A GET request for a url. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).tag(tag).get().build();
    }
}
