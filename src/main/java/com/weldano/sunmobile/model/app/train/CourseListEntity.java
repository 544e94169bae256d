/*
 * Plain data holder for one class entry, as returned in SearchEntity's classList. Ids, zan counts
 * and flags are ints, while the name, image, address, enrollment status and dates are strings.
 * Unlike CourseEntity it is not Serializable and carries no ORM annotations, so it is neither
 * stored in a table nor written through Java serialization.
 */
package com.weldano.sunmobile.model.app.train;

/**
 * 课程班级列表数据
 */
public class CourseListEntity {
    private int zanId;
    private int courseId;
    /**
     * fullstarffed is an int whose values this class does not interpret; callers decide what each
     * number means.
     */
    private int fullstarffed;

    private int zanTotal;
    private int alreadyZan;
    private String courseImg;
    private String courseName;
    private String courseAddress;
    /**
     * enrollStatus is a String, not an int code like the flags above, so checks against it must be
     * string comparisons.
     */
    private String enrollStatus;
    private String startDate;
    private String endDate;

    public int getFullstarffed() {
        return fullstarffed;
    }

    public void setFullstarffed(int fullstarffed) {
        this.fullstarffed = fullstarffed;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public void setCourseAddress(String courseAddress) {
        this.courseAddress = courseAddress;
    }

    public int getZanId() {
        return zanId;
    }

    public void setZanId(int zanId) {
        this.zanId = zanId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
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
}
