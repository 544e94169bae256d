/*
 * Holds the home screen data carried on top of ApiResponse: the unread message count, the user,
 * and lists of announcements, shopping items, posters, new courses and host courses. Each field
 * has a matching getter and setter and no other logic. A getter returns its field as is, so a list
 * that was never set comes back null.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.home.AnnounceEntity;
import com.weldano.sunmobile.model.app.home.PosterEntity;
import com.weldano.sunmobile.model.app.home.ShoppingEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.List;

public class HomeApiResponse extends ApiResponse {
    private int messageCount;// 我的未读消息数量
    private UserEntity userEntity;
    private List<AnnounceEntity> announceList;
    private List<ShoppingEntity> shoppingList;
    private List<PosterEntity> posterList;
    /**
     * Both course lists use CourseEntity; they are kept apart only by field.
     */
    private List<CourseEntity> newCourseList;
    private List<CourseEntity> hostCourseList;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public List<AnnounceEntity> getAnnounceList() {
        return announceList;
    }

    public void setAnnounceList(List<AnnounceEntity> announceList) {
        this.announceList = announceList;
    }

    public List<ShoppingEntity> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<ShoppingEntity> shoppingList) {
        this.shoppingList = shoppingList;
    }

    public List<PosterEntity> getPosterList() {
        return posterList;
    }

    public void setPosterList(List<PosterEntity> posterList) {
        this.posterList = posterList;
    }

    public List<CourseEntity> getNewCourseList() {
        return newCourseList;
    }

    public void setNewCourseList(List<CourseEntity> newCourseList) {
        this.newCourseList = newCourseList;
    }

    public List<CourseEntity> getHostCourseList() {
        return hostCourseList;
    }

    public void setHostCourseList(List<CourseEntity> hostCourseList) {
        this.hostCourseList = hostCourseList;
    }
}
