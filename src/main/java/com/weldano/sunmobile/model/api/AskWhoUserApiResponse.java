package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineRelationEntity;

import java.util.List;

/**
 * Reply with the users a question can be addressed to.
 */
public class AskWhoUserApiResponse extends ApiResponse {

    private List<MineRelationEntity> relationList;

    public List<MineRelationEntity> getRelationList() {
        return relationList;
    }
}
