/*
 * Read-only holder for one share in the schoolmate circle: the sharer's id, name and image, the
 * words they added, and the shared target given by its type, id, name and image. createDate stays
 * an unparsed string.
 */
package com.weldano.sunmobile.model.app.study;

import java.io.Serializable;

/**
 * One share in the schoolmate circle: who shared what (shareType "C" is a course, targetId its
 * id), with the words they added.
 */
public class SchoolmateShareEntity implements Serializable {

    private int shareId;
    private int userId;
    private String userName;
    private String userImg;
    private String shareContent;
    private String shareType;
    /**
     * The kind of object this id refers to is given by shareType, so the two must be read
     * together.
     */
    private int targetId;
    private String targetName;
    private String targetImg;
    private String createDate;

    public int getShareId() {
        return shareId;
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

    public String getShareContent() {
        return shareContent;
    }

    public String getShareType() {
        return shareType;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetImg() {
        return targetImg;
    }

    public String getCreateDate() {
        return createDate;
    }
}
