package com.weldano.sunmobile.model.api;

/**
 * Reply with the search types for finding people.
 */
public class MineTypeApiResponse extends ApiResponse {
}
