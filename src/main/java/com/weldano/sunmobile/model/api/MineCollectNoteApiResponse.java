package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

import java.util.List;

/**
 * Reply with one page of collected notes.
 */
public class MineCollectNoteApiResponse extends ApiResponse {

    private List<MineNoteEntity> collectList;

    public List<MineNoteEntity> getCollectList() {
        return collectList;
    }
}
