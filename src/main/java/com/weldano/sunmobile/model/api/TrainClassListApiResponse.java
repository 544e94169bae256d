package com.weldano.sunmobile.model.api;

/**
 * Reply with one page of training classes.
 */
public class TrainClassListApiResponse extends ApiResponse {
}
