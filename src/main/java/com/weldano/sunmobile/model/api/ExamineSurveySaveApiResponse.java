/*
 * Returns the history id and status of a submitted questionnaire.
 */
package com.weldano.sunmobile.model.api;

/**
 * Reply of a submitted questionnaire.
 */
public class ExamineSurveySaveApiResponse extends ApiResponse {
    /**
     * Stays 0 if never assigned, as int fields default to zero.
     */
    private int actTestHistoryId;
    private String qnStatus;

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public String getQnStatus() {
        return qnStatus;
    }
}
