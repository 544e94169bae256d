package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.group.MemberGroupListEntity;

import java.util.List;

/**
 * Reply with the groups the user runs and the groups the user has joined.
 */
public class GroupListApiResponse extends ApiResponse {

    private List<MemberGroupListEntity> adminGroupList;
    private List<MemberGroupListEntity> memberGroupList;

    public List<MemberGroupListEntity> getAdminGroupList() {
        return adminGroupList;
    }

    public List<MemberGroupListEntity> getMemberGroupList() {
        return memberGroupList;
    }
}
