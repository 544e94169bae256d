package com.weldano.sunmobile.model.api;

/**
 * Reply with the detail of one note.
 */
public class MineNoteDetailApiResponse extends ApiResponse {
}
