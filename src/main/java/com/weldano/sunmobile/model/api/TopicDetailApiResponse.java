/*
 * Describes a group topic with its author, images, comment page and counters; the like flag, like
 * total and comment total have setters so they can be changed in place, while the rest stays as
 * received.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.home.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with a group topic, its author and one page of its comments.
 */
public class TopicDetailApiResponse extends ApiResponse {

    private int topicId;
    private String topicContent;
    private String modifiedDate;
    /**
     * Declared as ArrayList rather than List, so it can be passed straight to methods that require
     * an ArrayList.
     */
    private ArrayList<String> topicImgList;
    /**
     * Int flags with no constants defined here.
     */
    private int isAuthor;
    private int alreadyZan;
    private int zanTotal;
    private int commentTotal;
    private UserEntity userEntity;
    private List<CommentEntity> commentList;

    public int getTopicId() {
        return topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public ArrayList<String> getTopicImgList() {
        return topicImgList;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    /**
     * Overwrites only this field; zanTotal is separate and is not adjusted here.
     */
    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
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

    /**
     * Not tied to commentList's size, so the two can differ.
     */
    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }
}
