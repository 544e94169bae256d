package com.weldano.sunmobile.model.api;

/**
 * Reply of a share action: the id of the new share record.
 */
public class ShareApiResponse extends ApiResponse {

    private int shareId;

    public int getShareId() {
        return shareId;
    }
}
