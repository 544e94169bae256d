/*
 * Holds one announcement: id, title, body text, date as text, read state, praise count and state,
 * and comment count. Setters cover the read state, the praise fields and the comment count, so a
 * listed item can be updated in place.
 */
package com.weldano.sunmobile.model.app.home;

import java.io.Serializable;

/**
 * An announcement.
 */
public class AnnounceEntity implements Serializable {

    private int announceId;
    private String title;
    /**
     * alreadyRead is a plain int. Its setter checks no range, so which values mean read is up to
     * callers.
     */
    private int alreadyRead;
    /**
     * zanTotal and alreadyZan change independently. Recording a praise means setting both.
     */
    private int zanTotal;
    private int commentTotal;
    private String content;
    private String createDate;
    private int alreadyZan;

    public int getAnnounceId() {
        return announceId;
    }

    public String getTitle() {
        return title;
    }

    public int getAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(int alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
    }
}
