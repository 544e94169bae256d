package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when the user enrolled in a training class: the class and its new enrolment status.
 */
public class TrainEnrollMsgEvent {

    private int courseId;
    private String enrollStatus;

    public TrainEnrollMsgEvent(int courseId, String enrollStatus) {
        this.courseId = courseId;
        this.enrollStatus = enrollStatus;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }
}
