package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

import java.util.List;

/**
 * Reply with one page of notes.
 */
public class MineNoteApiResponse extends ApiResponse {

    private List<MineNoteEntity> noteList;

    public List<MineNoteEntity> getNoteList() {
        return noteList;
    }
}
