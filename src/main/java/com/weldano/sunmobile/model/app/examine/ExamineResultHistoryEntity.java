/*
 * Holds one earlier attempt at a test: its actTestHistoryId, an isSubmit int flag, a status text,
 * the date as text and the score as a double. It has no setters.
 */
package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * One past attempt of a test.
 */
public class ExamineResultHistoryEntity implements Serializable {

    private int actTestHistoryId;
    private int isSubmit;
    private String historyStatus;
    private String testDate;
    private double score;

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public String getHistoryStatus() {
        return historyStatus;
    }

    public String getTestDate() {
        return testDate;
    }

    public double getScore() {
        return score;
    }
}
