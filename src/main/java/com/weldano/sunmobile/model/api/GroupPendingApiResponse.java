package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.group.GroupPendingEntity;

import java.util.List;

/**
 * Reply with the join requests waiting for approval.
 */
public class GroupPendingApiResponse extends ApiResponse {

    private List<GroupPendingEntity> pendingList;

    public List<GroupPendingEntity> getPendingList() {
        return pendingList;
    }
}
