/*
 * Thin wrappers over android.util.Log.d, with a fixed tag or one the caller gives.
 */
package com.prinodor.baselibrary.utils;

import android.util.Log;

/** Debug log of the issuer SDK. */
public class LogUtils {

    private static final String TAG = "LWSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
