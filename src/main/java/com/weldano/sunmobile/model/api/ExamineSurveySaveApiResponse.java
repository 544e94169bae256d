package com.weldano.sunmobile.model.api;

/**
 * Reply of a submitted questionnaire.
 */
public class ExamineSurveySaveApiResponse extends ApiResponse {
}
