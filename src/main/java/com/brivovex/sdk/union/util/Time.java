package com.brivovex.sdk.union.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time formats the reports use. */
public class Time {
    /** e.g. "2024-05-01 12:30:00". */
    public static String formatSTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Seconds since the epoch. */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
