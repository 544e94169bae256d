package com.weldano.sunmobile.model.api;

/**
 * Reply of a collect action: the id of the new collect record.
 */
public class CollectApiResponse extends ApiResponse {

    private int collectId;

    public int getCollectId() {
        return collectId;
    }
}
