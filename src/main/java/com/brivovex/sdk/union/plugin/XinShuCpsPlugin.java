package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.common.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the XinShu CPS SDK (not present): each event is only logged. */
public class XinShuCpsPlugin {
    private static final String TAG = "XinShuCpsPlugin";
    private static final XinShuCpsPlugin instance = new XinShuCpsPlugin();

    public static XinShuCpsPlugin getInstance() {
        return instance;
    }

    public void init(Activity activity, HashMap<String, String> params) { Log.d(TAG, "init " + params); }

    public void order(Activity activity, JSONObject data) { Log.d(TAG, "order " + data); }

    public void pay(Activity activity, JSONObject data) { Log.d(TAG, "pay " + data); }

    public void register(Activity activity, HashMap<String, String> params) { Log.d(TAG, "register " + params); }

    public void login(Activity activity, HashMap<String, String> params) { Log.d(TAG, "login " + params); }
}
