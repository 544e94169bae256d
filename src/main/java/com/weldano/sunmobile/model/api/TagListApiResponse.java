package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.TagEntity;

import java.util.List;

/**
 * Reply with the user's collect tags.
 */
public class TagListApiResponse extends ApiResponse {

    private List<TagEntity> tagList;

    public List<TagEntity> getTagList() {
        return tagList;
    }
}
