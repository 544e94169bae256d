/*
 * Holds a group the user belongs to: id, title, image, openness text, the user's role text and a
 * pin flag, all settable. GroupCategory lists these in titled sections and reorders them when they
 * are pinned or unpinned.
 */
package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A group the user runs or has joined, with the user's role in it.
 */
public class MemberGroupListEntity implements Serializable {

    /**
     * equals is not overridden, so GroupCategory's add, remove and move calls find a group only by
     * the same object. A copy with the same groupId is not matched.
     */
    private int groupId;
    private String title;
    private String groupImg;
    private String openingDegree;
    private String groupRole;
    /**
     * GroupCategory.topHandler sets alreadyTop to 1 and moves the group first. cancelTopHandler
     * sets it to 0 and reinserts the group after every group whose flag is not 0.
     */
    private int alreadyTop;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getOpeningDegree() {
        return openingDegree;
    }

    public void setOpeningDegree(String openingDegree) {
        this.openingDegree = openingDegree;
    }

    public String getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(String groupRole) {
        this.groupRole = groupRole;
    }

    public int getAlreadyTop() {
        return alreadyTop;
    }

    public void setAlreadyTop(int alreadyTop) {
        this.alreadyTop = alreadyTop;
    }
}
