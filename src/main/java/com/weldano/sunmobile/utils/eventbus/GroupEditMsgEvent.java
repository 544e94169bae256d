package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted after a group is created: the group list adds it under the groups the user runs.
 */
public class GroupEditMsgEvent {

    private int groupId;
    private String openingDegree;
    private String groupImg;
    private String title;

    public GroupEditMsgEvent(int groupId, String openingDegree, String groupImg, String title) {
        this.groupId = groupId;
        this.openingDegree = openingDegree;
        this.groupImg = groupImg;
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getOpeningDegree() {
        return openingDegree;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getTitle() {
        return title;
    }
}
