/*
 * Wraps android.util.Log so every line carries the "UnionSDK" tag; d and w put the caller's tag at
 * the start of the message, so d("X", "go") logs "X go".
 */
package com.brivovex.sdk.union.common;

/** The union SDK's logger over android.util.Log, under one tag. */
public class Log {
    private static final String TAG = "UnionSDK";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(TAG, tag + " " + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(TAG, tag + " " + msg);
    }
}
