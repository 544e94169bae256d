package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

import java.util.List;

/**
 * Reply with one page of notes, or with the saved note after a save.
 */
public class MineNoteApiResponse extends ApiResponse {

    private List<MineNoteEntity> noteList;
    private MineNoteEntity noteEntity;

    public List<MineNoteEntity> getNoteList() {
        return noteList;
    }

    public MineNoteEntity getNoteEntity() {
        return noteEntity;
    }
}
