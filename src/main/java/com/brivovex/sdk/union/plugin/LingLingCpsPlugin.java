/*
 * Each method writes one debug line through the union Log and returns. The shared instance holds
 * no state and keeps nothing it is given.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;
import android.content.Context;

import com.brivovex.sdk.union.common.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the LingLing CPS SDK (not present): each event is only logged. */
public class LingLingCpsPlugin {
    private static final String TAG = "LingLingCpsPlugin";
    private static final LingLingCpsPlugin instance = new LingLingCpsPlugin();

    public static LingLingCpsPlugin getInstance() {
        return instance;
    }

    public void init(Activity activity) { Log.d(TAG, "init"); }

    public void activateApp(Activity activity) { Log.d(TAG, "activateApp"); }

    public void createRole(Context context, String userId, HashMap<String, String> params) { Log.d(TAG, "createRole " + userId + " " + params); }

    /**
     * The event name leads the message, so uploadData(a, {"x":1}, "pay") logs "LingLingCpsPlugin
     * pay {"x":1}".
     */
    public void uploadData(Activity activity, JSONObject data, String event) { Log.d(TAG, event + " " + data); }
}
