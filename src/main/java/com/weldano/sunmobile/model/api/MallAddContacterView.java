package com.weldano.sunmobile.model.api;

/**
 * Reply of a saved delivery contact: its id.
 */
public class MallAddContacterView extends ApiResponse {

    private int contacterId;

    public int getContacterId() {
        return contacterId;
    }
}
