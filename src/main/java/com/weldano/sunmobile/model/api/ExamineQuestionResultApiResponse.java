package com.weldano.sunmobile.model.api;

/**
 * Reply with the marked questions of a test or survey attempt.
 */
public class ExamineQuestionResultApiResponse extends ApiResponse {
}
