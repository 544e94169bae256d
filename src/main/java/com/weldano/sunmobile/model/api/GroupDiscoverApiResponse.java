package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.group.GroupListEntity;

import java.util.List;

/**
 * Reply with one page of groups the user may join.
 */
public class GroupDiscoverApiResponse extends ApiResponse {

    private List<GroupListEntity> groupList;

    public List<GroupListEntity> getGroupList() {
        return groupList;
    }
}
