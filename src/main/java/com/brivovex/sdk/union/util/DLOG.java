package com.brivovex.sdk.union.util;

/** Debug log shortcut. */
public class DLOG {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
