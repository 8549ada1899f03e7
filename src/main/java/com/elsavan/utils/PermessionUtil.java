/*
 * Thin wrappers over ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions.
 * Every request, whatever its group, uses request code 101, so answers reach the activity's
 * permission callback under that same code. Requests are asynchronous: a request method returns
 * before the user has answered.
 */
package com.elsavan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions. A check* method answers true when the permission is NOT granted yet, so the
 * caller asks for it; the user then taps again.
 */
public class PermessionUtil {

    /**
     * The code an activity compares against in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 101;

    private static boolean missing(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    private static void request(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }

    public static boolean checkCamera(Activity activity) {
        return missing(activity, Manifest.permission.CAMERA);
    }

    public static void permissionCamera(Activity activity) {
        request(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkStorage(Activity activity) {
        return missing(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void permissionStorage(Activity activity) {
        // Read is asked for alongside write, but checkStorage tests only write.
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkLocation(Activity activity) {
        // Only fine location is tested, though the request below asks for coarse as well.
        return missing(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void permissionLocation(Activity activity) {
        request(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Asks at once for whichever of camera, storage and location is missing; true when one was. */
    public static boolean checkCamStorageLoc(Activity activity) {
        // Only permissions still missing are collected, so granted ones are not asked for again.
        // For example, if camera is granted and storage and location are not, two permissions are
        // asked for and the method returns true. Read storage and coarse location are not part of
        // this set.
        ArrayList<String> asked = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}) {
            if (missing(activity, permission)) {
                asked.add(permission);
            }
        }
        if (!asked.isEmpty()) {
            request(activity, asked.toArray(new String[0]));
        }
        return !asked.isEmpty();
    }
}
