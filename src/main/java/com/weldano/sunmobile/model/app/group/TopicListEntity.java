/*
 * Holds one topic on a group page: id, text, last-changed date as text, image paths, author,
 * praise count and state, and comment count. Only zanTotal and alreadyZan can be changed after it
 * is read in.
 */
package com.weldano.sunmobile.model.app.group;

import com.weldano.sunmobile.model.app.UserEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic in a group, as listed on the group page.
 */
public class TopicListEntity implements Serializable {

    private int topicId;
    private String topicContent;
    private String modifiedDate;
    private ArrayList<String> topicImgList;
    private UserEntity userEntity;
    /**
     * zanTotal and alreadyZan are set separately. Toggling a praise means updating both, since
     * setting one leaves the other unchanged.
     */
    private int zanTotal;
    private int alreadyZan;
    /**
     * commentTotal has no setter, so this class offers no way to change the count once it is read
     * in.
     */
    private int commentTotal;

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

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public int getCommentTotal() {
        return commentTotal;
    }
}
