package com.weldano.sunmobile.model.api;

/**
 * Reply with the introduction of a training class.
 */
public class TrainClassIntroApiResponse extends ApiResponse {
}
