package com.brivovex.sdk.union.util;

import com.google.gson.Gson;

/** One shared Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
