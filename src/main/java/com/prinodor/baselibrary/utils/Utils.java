/*
 * Reads one value from the application's manifest meta-data.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Manifest helpers. */
public class Utils {

    /** The application's meta-data value under name, as text; null when absent. */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // toString turns non-string values into text, e.g. an integer 42 becomes "42"; a
            // missing meta-data bundle also gives null.
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is printed and treated as absent.
            e.printStackTrace();
            return null;
        }
    }
}
