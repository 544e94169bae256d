/*
 * Introduces one training class with dates, address and enrolment state; enrollStatus alone has a
 * setter, so it can change in place while every other field stays as received.
 */
package com.weldano.sunmobile.model.api;

/**
 * Reply with the introduction of a training class.
 */
public class TrainClassIntroApiResponse extends ApiResponse {
    private int courseId;
    private String courseName;
    private String courseImg;
    private String courseDesc;
    private String courseAddress;
    private String startDate;
    private String endDate;
    private String enrollStatus;
    /**
     * Int flag kept as received; nothing here checks it against enrollStatus.
     */
    private int fullstarffed;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public int getFullstarffed() {
        return fullstarffed;
    }

    /**
     * Changes only this object, leaving the name, dates and fullness flag untouched.
     */
    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }
}
