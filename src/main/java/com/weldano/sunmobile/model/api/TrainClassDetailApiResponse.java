/*
 * Holds the detail of one training class: its attendance state, comment total, course id, image
 * and name, and its start and end dates kept as strings. It also carries an enroll id, actAttId, a
 * survey entity, a training list and a resource list. Each field has a getter and setter with no
 * checks, so any field that was never set stays 0 or null.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.model.app.train.TrainSurveyEntity;
import com.weldano.sunmobile.model.app.train.TrainingListEntity;

import java.util.List;

public class TrainClassDetailApiResponse extends ApiResponse {
    private int attendanceState;// 签到状态
    private int commentTotal;// 总评论数量
    private int courseId;// 课程id
    private String courseImg;// 课程图片
    private String courseName;// 课程名称
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    /**
     * Stored and returned as is; nothing in this class uses it.
     */
    private int enrollId;
    private int actAttId;
    /**
     * Null unless it was set.
     */
    private TrainSurveyEntity surveyEntity;
    private List<TrainingListEntity> trainingList;
    private List<CourseResEntity> resourceList;

    public int getAttendanceState() {
        return attendanceState;
    }

    public void setAttendanceState(int attendanceState) {
        this.attendanceState = attendanceState;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(int enrollId) {
        this.enrollId = enrollId;
    }

    public int getActAttId() {
        return actAttId;
    }

    public void setActAttId(int actAttId) {
        this.actAttId = actAttId;
    }

    public TrainSurveyEntity getSurveyEntity() {
        return surveyEntity;
    }

    public void setSurveyEntity(TrainSurveyEntity surveyEntity) {
        this.surveyEntity = surveyEntity;
    }

    public List<CourseResEntity> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<CourseResEntity> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * The accessors for trainingList are spelled getTraningList and setTraningList, and callers
     * must use that spelling.
     */
    public List<TrainingListEntity> getTraningList() {
        return trainingList;
    }

    public void setTraningList(List<TrainingListEntity> traningList) {
        this.trainingList = traningList;
    }
}
