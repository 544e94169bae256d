/*
 * Holds one person's profile: ids and names, image paths, sign, a department, the isGuest and
 * sysind flags, praise counts, the follow status, and lists of departments and posts. Comments,
 * answers, questions and topics embed it as their author. Setters on names, images, sign,
 * department, sysind and the praise fields let a held instance be changed in place.
 */
package com.weldano.sunmobile.model.app;

import com.weldano.sunmobile.model.app.mine.MineDepartEntity;
import com.weldano.sunmobile.model.app.mine.MinePostEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A user of the app: the logged-in user or another person.
 */
public class UserEntity implements Serializable {

    /**
     * userId has a setter. userAccount, sex, isGuest, attentionStatus and both lists have none, so
     * they keep the value they were built with.
     */
    private int userId;
    private String userName;
    private String userAccount;
    private String nickName;
    private String sex;
    private String sign;
    private String userImg;
    private String bgImg;
    private String departmentName;
    private int isGuest;
    private int sysind;
    /**
     * zanTotal and alreadyZan are independent. Setting one leaves the other unchanged, so code
     * that toggles a praise must update both.
     */
    private int zanTotal;
    private int alreadyZan;
    private int attentionStatus;
    /**
     * Neither list has a setter or a default, so each reads null unless it was filled when the
     * object was read in. Check for null before iterating.
     */
    private List<MineDepartEntity> userDepartList;
    private List<MinePostEntity> userPostList;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public int getSysind() {
        return sysind;
    }

    public void setSysind(int sysind) {
        this.sysind = sysind;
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

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public List<MineDepartEntity> getUserDepartList() {
        return userDepartList;
    }

    public List<MinePostEntity> getUserPostList() {
        return userPostList;
    }
}
