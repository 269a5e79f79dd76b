/*
 * Each report method writes one debug line through the union Log and returns, with the shared
 * instance holding no state.
 */
package com.brivovex.sdk.union.plugin;

import com.brivovex.sdk.union.common.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the Toutiao (Ocean Engine) server-side reports (not present): each event is only logged. */
public class TTUpdateData {
    private static final String TAG = "TTUpdateData";
    private static final TTUpdateData instance = new TTUpdateData();

    public static TTUpdateData getInstance() {
        return instance;
    }

    public void createRole(String roleId) { Log.d(TAG, "createRole " + roleId); }

    /**
     * level is a String here, unlike the int that ToutiaoSDK.updateRole takes.
     */
    public void updateRole(String level) { Log.d(TAG, "updateRole " + level); }

    public void purchase(JSONObject data) { Log.d(TAG, "purchase " + data); }

    public void register(HashMap<String, String> params) { Log.d(TAG, "register " + params); }
}
