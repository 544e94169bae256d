package com.weldano.sunmobile.model.api;

/**
 * Reply of a submitted test.
 */
public class ExamineSaveTestApiResponse extends ApiResponse {
    private String historyStatus;

    public String getHistoryStatus() {
        return historyStatus;
    }
}
