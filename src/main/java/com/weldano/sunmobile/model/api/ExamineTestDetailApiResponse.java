package com.weldano.sunmobile.model.api;

/**
 * Reply with the detail of one test.
 */
public class ExamineTestDetailApiResponse extends ApiResponse {
}
