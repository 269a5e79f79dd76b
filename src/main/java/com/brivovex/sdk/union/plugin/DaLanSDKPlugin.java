/*
 * Each event method writes one debug line through the union Log and returns, storing and sending
 * nothing. The shared instance has no fields, so calls may come in any order, even login before
 * init. A call such as levelUp("7", map) logs "DaLanSDKPlugin levelUp 7" followed by the map.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.common.Log;

import java.util.HashMap;

/** Stand-in for the DaLan reporting SDK (not present): each event is only logged. */
public class DaLanSDKPlugin {
    private static final String TAG = "DaLanSDKPlugin";
    private static final DaLanSDKPlugin instance = new DaLanSDKPlugin();

    public static DaLanSDKPlugin getInstance() {
        return instance;
    }

    public void init(Activity activity) { Log.d(TAG, "init"); }

    /**
     * params is printed with HashMap's toString, such as {level=30}; a null map prints as null.
     */
    public void serverPage(String userId, HashMap<String, String> params) { Log.d(TAG, "serverPage " + userId + " " + params); }

    public void enterGame(String userId, HashMap<String, String> params) { Log.d(TAG, "enterGame " + userId + " " + params); }

    public void createRole(String userId, HashMap<String, String> params) { Log.d(TAG, "createRole " + userId + " " + params); }

    public void levelUp(String userId, HashMap<String, String> params) { Log.d(TAG, "levelUp " + userId + " " + params); }

    public void order(String data) { Log.d(TAG, "order " + data); }

    public void pay(String data) { Log.d(TAG, "pay " + data); }

    public void register() { Log.d(TAG, "register"); }

    public void login(String userId) { Log.d(TAG, "login " + userId); }
}
