/*
 * Reads the running app's own package data: version name and code each call getPackageInfo anew
 * through info, while the package name comes straight from the Context.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The game APK's package name, version name and version code. */
public class ApkInfo {
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception becomes an
            // unchecked IllegalStateException rather than a null result.
            throw new IllegalStateException(e);
        }
    }

    public static String getApkVersion(Context context) {
        return info(context).versionName;
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        return info(context).versionCode;
    }
}
