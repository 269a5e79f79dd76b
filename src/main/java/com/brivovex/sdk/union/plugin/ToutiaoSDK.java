/*
 * Each event method writes its arguments, space-separated, into one debug line through the union
 * Log. UnionSDK keeps one instance in ttSdk.
 */
package com.brivovex.sdk.union.plugin;

import com.brivovex.sdk.union.common.Log;

/** Stand-in for the Toutiao attribution SDK that UnionSDK.getTTSDK() returns (not present): each event is only logged. */
public class ToutiaoSDK {
    private static final String TAG = "ToutiaoSDK";

    public void createRole(String roleId) { Log.d(TAG, "createRole " + roleId); }

    public void updateRole(int level) { Log.d(TAG, "updateRole " + level); }

    public void register(String method, boolean success) { Log.d(TAG, "register " + method + " " + success); }

    public void purchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        // All eight arguments print in order, so purchase("gift","gem","g1",1,"wx","CNY",true,6)
        // logs "ToutiaoSDK purchase gift gem g1 1 wx CNY true 6".
        Log.d(TAG, "purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
