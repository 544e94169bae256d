/*
 * Holds one reply under a comment: who wrote it, who it answers, its text, an isAuthor int flag
 * and a date string. CommentEntity keeps a list of these in its replyList.
 */
package com.weldano.sunmobile.model.app;

import java.io.Serializable;

/**
 * A reply under a comment.
 */
public class CommentReplyEntity implements Serializable {

    private int replyId;
    private int replyUserId;
    private String replyUserName;
    private int beReplyUserId;
    private String beReplyUserName;
    private String replyContent;
    private int isAuthor;
    /**
     * The date is kept as the text it arrived as. No parsing or format check happens here.
     */
    private String createDate;

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /**
     * replyUserId is the only field without a setter. A reply built in the app, rather than read
     * in, keeps it at 0.
     */
    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getBeReplyUserId() {
        return beReplyUserId;
    }

    public void setBeReplyUserId(int beReplyUserId) {
        this.beReplyUserId = beReplyUserId;
    }

    public String getBeReplyUserName() {
        return beReplyUserName;
    }

    public void setBeReplyUserName(String beReplyUserName) {
        this.beReplyUserName = beReplyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
