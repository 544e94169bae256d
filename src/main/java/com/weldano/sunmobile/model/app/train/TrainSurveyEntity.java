/*
 * Holds a training-class survey: its module id, the id of the user's test attempt, an allow-enter
 * value and an error text. Only the attempt id has a setter, so it can be changed in place.
 */
package com.weldano.sunmobile.model.app.train;

import java.io.Serializable;

/**
 * The survey of a training class and the user's attempt at it.
 */
public class TrainSurveyEntity implements Serializable {

    private int moduleId;
    private int actTestHistoryId;
    private int allowEnter;
    private String errorInfo;

    public int getModuleId() {
        return moduleId;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public void setActTestHistoryId(int actTestHistoryId) {
        this.actTestHistoryId = actTestHistoryId;
    }

    public int getAllowEnter() {
        return allowEnter;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
