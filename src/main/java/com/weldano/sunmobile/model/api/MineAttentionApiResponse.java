package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineRelationEntity;

import java.util.List;

/**
 * Reply with a list of users, or the new follow status after a follow action.
 */
public class MineAttentionApiResponse extends ApiResponse {

    private List<MineRelationEntity> relationList;
    private int attentionStatus;

    public List<MineRelationEntity> getRelationList() {
        return relationList;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }
}
