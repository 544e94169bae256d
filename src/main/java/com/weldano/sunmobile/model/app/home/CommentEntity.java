/*
 * Holds one comment: id, text, date as text, praise count and state, reply count, author as a
 * UserEntity and a list of CommentReplyEntity replies. Every field has a setter, so a comment can
 * be built entirely in the app, not only read in.
 */
package com.weldano.sunmobile.model.app.home;

import com.weldano.sunmobile.model.app.CommentReplyEntity;
import com.weldano.sunmobile.model.app.UserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its author and the first of its replies.
 */
public class CommentEntity implements Serializable {

    private int commentId;
    private String content;
    private String createDate;
    /**
     * alreadyZan and zanTotal are separate fields. Setting one leaves the other as it was, so both
     * must be updated together.
     */
    private int alreadyZan;
    private int zanTotal;
    /**
     * replyTotal is its own count and need not match replyList's size, since the list holds only
     * the first replies. Adding to the list does not change it.
     */
    private int replyTotal;
    private UserEntity userEntity;
    /**
     * The list is stored and returned as given, with no copy, and is null until set or read in. A
     * caller that adds to it changes this comment.
     */
    private List<CommentReplyEntity> replyList;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public List<CommentReplyEntity> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReplyEntity> replyList) {
        this.replyList = replyList;
    }
}
