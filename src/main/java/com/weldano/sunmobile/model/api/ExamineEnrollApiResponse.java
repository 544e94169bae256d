package com.weldano.sunmobile.model.api;

/**
 * Reply of an exam enrolment.
 */
public class ExamineEnrollApiResponse extends ApiResponse {
}
