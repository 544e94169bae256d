/*
 * Holds a group offered for joining: id, title, image, description, openness text, member count
 * and applyStatus. Only applyStatus has a setter, so a sent request can be marked locally.
 */
package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A group the user may join; applyStatus 1 means the user's request waits for approval.
 */
public class GroupListEntity implements Serializable {

    private int groupId;
    private String title;
    private String groupImg;
    private String groupDesc;
    private String openingDegree;
    /**
     * memberTotal is a stored count. Changing applyStatus does not touch it.
     */
    private int memberTotal;
    private int applyStatus;

    public int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getOpeningDegree() {
        return openingDegree;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }
}
