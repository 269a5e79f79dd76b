/*
 * Each method writes one debug line through the union Log and returns. isGDT is a constant false,
 * whatever initApplication received.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Application;

import com.brivovex.sdk.union.common.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the GDT (Guangdiantong) ad SDK (not present): isGDT() is false and each event is only logged. */
public class GDTSDKPlugin {
    private static final String TAG = "GDTSDKPlugin";
    private static final GDTSDKPlugin instance = new GDTSDKPlugin();

    public static GDTSDKPlugin getInstance() {
        return instance;
    }

    public void initApplication(Application application) { Log.d(TAG, "initApplication"); }

    public boolean isGDT() {
        return false;
    }

    /**
     * The JSON or map is printed through its toString, so purchase of {"amount":6} logs
     * "GDTSDKPlugin purchase {"amount":6}".
     */
    public void purchase(JSONObject data) { Log.d(TAG, "purchase " + data); }

    public void register(HashMap<String, String> params) { Log.d(TAG, "register " + params); }
}
