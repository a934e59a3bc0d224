/*
 * Reduces a list of runtime permissions to those not yet granted, then either reports success at
 * once or asks Android for the rest. The request code and listener are stored so that
 * onRequestPermissionsResult, which the activity must forward, can match the answer to this
 * request and call onSuccess or onFailed. Each call to requestPermission replaces the stored code
 * and listener.
 */
package com.dj.viva.yamaha;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that are not granted yet and tells the listener the outcome of
 * its own request.
 */
public class RequestPermissionHandler {

    private int mRequestCode;
    private RequestPermissionListener mRequestPermissionListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mRequestPermissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no system dialog appears and the listener
        // hears success at once, inside this call.
        if (missing.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or results that arrive before any request, are dropped
        // without telling the listener.
        if (requestCode != mRequestCode || mRequestPermissionListener == null) {
            return;
        }
        // An empty result array counts as failure. A single denied entry also fails, so {0, -1}
        // ends as false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mRequestPermissionListener.onSuccess();
        } else {
            mRequestPermissionListener.onFailed();
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
