package com.weldano.sunmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the storage and camera permissions when they are missing. The request codes differ
 * from BaseActivity's own (0), so a refusal here does not raise its "missing permission" dialog;
 * callers check the permission again where they need it.
 */
public class PermissionHelper {

    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void verifyStoragePermissions(Activity activity) {
        request(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
    }

    public static void verifyCameraPermissions(Activity activity) {
        request(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
    }

    private static void request(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
