/* Channel helpers: the app's manifest meta-data and the YSDK first-login flag. */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {
    /**
     * Public, mutable and starting true; any code can flip it, and nothing saves it, so each new
     * process starts at true again.
     */
    public static boolean YYB_LOGIN_FIRST = true;

    public static String getMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(key);
            // String.valueOf turns any stored type into text, e.g. an integer 12345 becomes
            // "12345"; a missing key, a missing meta-data bundle or an unknown package all give
            // null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getYW_APPKEY(Context context) {
        return getMetaData(context, "YW_APPKEY");
    }
}
