package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ApkVersion;

/**
 * Reply with the newest app version on the server.
 */
public class ApkVersionApiResponse extends ApiResponse {

    private ApkVersion apkversion;

    public ApkVersion getApkversion() {
        return apkversion;
    }
}
