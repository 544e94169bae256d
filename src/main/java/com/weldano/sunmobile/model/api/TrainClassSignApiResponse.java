package com.weldano.sunmobile.model.api;

/**
 * Reply of a training class sign-in.
 */
public class TrainClassSignApiResponse extends ApiResponse {
}
