/* Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge: no Lua here, so it logs and keeps each string a Lua function id receives. */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Map<Integer, List<String>> RECEIVED = new HashMap<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "lua function " + luaFunctionId + " <- " + value);
        if (!RECEIVED.containsKey(luaFunctionId)) RECEIVED.put(luaFunctionId, new ArrayList<String>());
        RECEIVED.get(luaFunctionId).add(value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "lua function " + luaFunctionId + " released");
        return 0;
    }

    /** The strings handed to that Lua function id so far, oldest first. */
    public static synchronized List<String> received(int luaFunctionId) {
        List<String> values = RECEIVED.get(luaFunctionId);
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }
}
