/*
 * Adds one list to the base reply, with no setter and no default value.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.home.AnnounceEntity;

import java.util.List;

/**
 * Reply with the list of announcements.
 */
public class AnnounceListApiResponse extends ApiResponse {

    /**
     * Null until assigned from outside the class.
     */
    private List<AnnounceEntity> announceList;

    public List<AnnounceEntity> getAnnounceList() {
        return announceList;
    }
}
