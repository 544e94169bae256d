package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.TagEntity;

import java.util.List;

/**
 * Reply with the search types for finding people, each a tab tag.
 */
public class MineTypeApiResponse extends ApiResponse {

    private List<TagEntity> typeList;

    public List<TagEntity> getTypeList() {
        return typeList;
    }
}
