/* Tells from the android.os.Build fields whether the app runs on an emulator; answers JSON {"isEmulator": bool}. */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {
    /**
     * Any one matching field is enough, except that BRAND and DEVICE must both start with generic
     * to count.
     */
    public static String isEmulator(Context context) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk");
        // The answer is a JSON string, not a boolean; concatenating a boolean writes true or
        // false, e.g. {"isEmulator":false}.
        return "{\"isEmulator\":" + emulator + "}";
    }
}
