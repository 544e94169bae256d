package com.weldano.sunmobile.model.api;

/**
 * Reply of the question-catalogue request.
 */
public class AskCatalogApiResponse extends ApiResponse {
}
