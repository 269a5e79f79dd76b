/*
 * Each event method writes one debug line through the union Log and returns. The shared instance
 * holds no state, so init, login and the game events may arrive in any order.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Application;

import com.brivovex.sdk.union.common.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the JiYou CPS SDK (not present): each event is only logged. */
public class JiYouCpsPlugin {
    private static final String TAG = "JiYouCpsPlugin";
    private static final JiYouCpsPlugin instance = new JiYouCpsPlugin();

    public static JiYouCpsPlugin getInstance() {
        return instance;
    }

    public void initApplication(Application application) { Log.d(TAG, "initApplication"); }

    public void init() { Log.d(TAG, "init"); }

    public void login(String userId) { Log.d(TAG, "login " + userId); }

    public void register() { Log.d(TAG, "register"); }

    /**
     * order and pay print the JSONObject in compact form, such as "JiYouCpsPlugin order
     * {"id":"a1"}".
     */
    public void order(JSONObject data) { Log.d(TAG, "order " + data); }

    public void pay(JSONObject data) { Log.d(TAG, "pay " + data); }

    /**
     * The user id comes before the map, so levelUp("u1", {level=2}) logs "JiYouCpsPlugin levelUp
     * u1 {level=2}".
     */
    public void enterGame(String userId, HashMap<String, String> params) { Log.d(TAG, "enterGame " + userId + " " + params); }

    public void createRole(String userId, HashMap<String, String> params) { Log.d(TAG, "createRole " + userId + " " + params); }

    public void levelUp(String userId, HashMap<String, String> params) { Log.d(TAG, "levelUp " + userId + " " + params); }
}
