package com.brivovex.sdk.union.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the {"msg": ...} object the SDK's callbacks carry. */
public class FuncUtils {
    public static JSONObject jsonData(String desc) {
        JSONObject info = new JSONObject();
        try {
            info.put("msg", desc == null ? "" : desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
