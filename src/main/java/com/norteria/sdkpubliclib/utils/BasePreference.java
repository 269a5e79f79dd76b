/* The SDK's own key-value settings, kept in SharedPreferences. */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {
    private final SharedPreferences sp;

    public BasePreference(Context context) {
        // Every instance opens the same private file by name, so separate instances share one set
        // of values.
        sp = context.getSharedPreferences("norteria_sdk_preference", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already sees the change.
        sp.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
