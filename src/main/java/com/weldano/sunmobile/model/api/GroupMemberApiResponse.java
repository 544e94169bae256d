package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import java.util.List;

/**
 * Reply with the members of a group, or the users that can be added to it.
 */
public class GroupMemberApiResponse extends ApiResponse {

    private List<MineRelationEntity> memberList;

    public List<MineRelationEntity> getMemberList() {
        return memberList;
    }
}
