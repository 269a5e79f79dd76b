package com.brivovex.sdk.union.util;

import com.brivovex.sdk.union.common.Security;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Request signing: md5 of the params sorted by key as key=value joined with '&', followed by the sign key. */
public class HttpParam {
    public static String SDKSign(HashMap<String, String> params, String separator, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append(separator).append(e.getValue());
        }
        return Security.generateMD5String(sb + signKey);
    }
}
