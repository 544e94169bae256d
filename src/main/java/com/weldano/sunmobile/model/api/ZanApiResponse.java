package com.weldano.sunmobile.model.api;

/**
 * Reply of a praise action: the id of the praise record, 0 when it was withdrawn.
 */
public class ZanApiResponse extends ApiResponse {

    private int zanId;

    public int getZanId() {
        return zanId;
    }
}
