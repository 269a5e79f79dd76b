/*
 * Clock helper.
 */
package com.prinodor.baselibrary.utils;

/** Time helpers. */
public class TimeUtils {

    /** The current Unix time in seconds. */
    public static String unixTime() {
        // Integer division drops the milliseconds: 5999 ms gives "5".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
