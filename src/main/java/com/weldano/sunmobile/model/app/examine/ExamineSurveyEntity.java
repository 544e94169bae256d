/*
 * Holds one questionnaire from the list and, through its setters, the attempt being filled in.
 * qnId, qnStatus, actTestHistoryId, testId and startTimestamp can all be set after the entry is
 * read. qnName and endDate stay as read.
 */
package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * A questionnaire in the list, and the attempt the user is filling in.
 */
public class ExamineSurveyEntity implements Serializable {

    private int qnId;
    private String qnName;
    private String qnStatus;
    private String endDate;
    /**
     * Until set, actTestHistoryId and testId read 0, the int default.
     */
    private int actTestHistoryId;
    private int testId;
    /**
     * startTimestamp is 0 until setStartTimestamp is called. This class neither reads a clock nor
     * checks the value.
     */
    private long startTimestamp;

    public int getQnId() {
        return qnId;
    }

    public void setQnId(int qnId) {
        this.qnId = qnId;
    }

    public String getQnName() {
        return qnName;
    }

    public String getQnStatus() {
        return qnStatus;
    }

    public void setQnStatus(String qnStatus) {
        this.qnStatus = qnStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public void setActTestHistoryId(int actTestHistoryId) {
        this.actTestHistoryId = actTestHistoryId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
