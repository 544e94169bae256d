package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.home.AnnounceEntity;

/**
 * Reply with one announcement and its text.
 */
public class AnnounceDetailApiResponse extends ApiResponse {

    private AnnounceEntity announceEntity;

    public AnnounceEntity getAnnounceEntity() {
        return announceEntity;
    }
}
