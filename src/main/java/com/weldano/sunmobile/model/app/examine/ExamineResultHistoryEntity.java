package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * One past attempt of a test.
 */
public class ExamineResultHistoryEntity implements Serializable {

    private int actTestHistoryId;
    private int isSubmit;
    private String historyStatus;

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public String getHistoryStatus() {
        return historyStatus;
    }
}
