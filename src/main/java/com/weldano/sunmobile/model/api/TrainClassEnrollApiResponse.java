package com.weldano.sunmobile.model.api;

/**
 * Reply of a training class enrolment.
 */
public class TrainClassEnrollApiResponse extends ApiResponse {
    private String enrollStatus;

    public String getEnrollStatus() {
        return enrollStatus;
    }
}
