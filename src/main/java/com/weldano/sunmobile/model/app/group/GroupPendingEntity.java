/*
 * Holds one join request: the group's id and title, the asking user's id, name and image, the
 * reason given and the date as text. Every field is read-only. The group and user are kept as flat
 * ids and names, not as GroupListEntity or UserEntity objects.
 */
package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A request to join a group, waiting for approval.
 */
public class GroupPendingEntity implements Serializable {

    private int groupId;
    private String groupTitle;
    private int userId;
    private String userName;
    private String userImg;
    private String reason;
    private String createDate;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateDate() {
        return createDate;
    }
}
