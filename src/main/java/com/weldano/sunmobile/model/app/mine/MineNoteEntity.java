/*
 * Holds one study note with its id, title, content, type, creation date, an isAuthor value and a
 * zanTotal count. Most fields have setters so a note can be edited in place, while the creation
 * date and isAuthor are read-only.
 */
package com.weldano.sunmobile.model.app.mine;

import java.io.Serializable;

/**
 * A study note.
 */
public class MineNoteEntity implements Serializable {

    private int noteId;
    private String title;
    private String content;
    private String noteType;
    private String createDate;
    /**
     * Integer read through getIsAuthor; it has no setter.
     */
    private int isAuthor;
    /**
     * Count exposed by getZanTotal; its setter lets the stored value be changed locally.
     */
    private int zanTotal;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }
}
