package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

/**
 * Reply with the detail of one note.
 */
public class MineNoteDetailApiResponse extends ApiResponse {

    private MineNoteEntity noteEntity;

    public MineNoteEntity getNoteEntity() {
        return noteEntity;
    }
}
