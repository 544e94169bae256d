package com.weldano.sunmobile.model.api;

/**
 * Reply of a submitted test.
 */
public class ExamineSaveTestApiResponse extends ApiResponse {
}
