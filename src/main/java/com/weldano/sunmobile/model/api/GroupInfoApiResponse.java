package com.weldano.sunmobile.model.api;

/**
 * Reply with one group's editable information (also the reply of saving a group).
 */
public class GroupInfoApiResponse extends ApiResponse {

    private int groupId;
    private String title;
    private String groupDesc;
    private String groupImg;
    private String openingDegree;

    public int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getOpeningDegree() {
        return openingDegree;
    }
}
