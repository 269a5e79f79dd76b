/* Asks for one runtime permission: a granted one is accepted at once, else the system request is started. */
package com.norteria.sdkpubliclib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * One shared instance; it keeps no per-request state, so a callback is never held past the call
 * that passed it.
 */
public class PermissionManager {
    /**
     * Every request uses 1001, so the host's onRequestPermissionsResult cannot tell these requests
     * apart by code.
     */
    private static final int REQUEST_CODE = 1001;
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallBack callBack) {
        // When not yet held, the system dialog starts and the callback is not called on this path;
        // the outcome comes back through the Activity's onRequestPermissionsResult.
        if (!granted(activity, permission, callBack)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    public void requestPermissions(Fragment fragment, String permission, PermissionCallBack callBack) {
        // The check uses the fragment's Activity, but the request goes through the fragment, so
        // the result is delivered to the fragment's onRequestPermissionsResult.
        if (!granted(fragment.getActivity(), permission, callBack)) {
            fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    public void requestPermissions(android.support.v4.app.Fragment fragment, String permission, PermissionCallBack callBack) {
        if (!granted(fragment.getActivity(), permission, callBack)) {
            fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    /**
     * Returns true and calls accept only when the permission is already granted; a null callBack
     * is allowed and simply skipped.
     */
    private boolean granted(Context context, String permission, PermissionCallBack callBack) {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (callBack != null) {
            callBack.accept(permission);
        }
        return true;
    }
}
