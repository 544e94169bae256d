package com.weldano.sunmobile.model.api;

/**
 * Reply of a resource attendance: the server time study started.
 */
public class StudyResAttendanceApiResponse extends ApiResponse {

    private String startTimestamp;

    public String getStartTimestamp() {
        return startTimestamp;
    }
}
