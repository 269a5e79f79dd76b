/*
 * Keeps the TTinfo values in static fields shared by the whole process. aid and name are
 * package-private so SdkInfo's getters can read them; they stay 0 and null until setInit runs.
 */
package com.brivovex.sdk.union.common;

import org.json.JSONObject;

/** What the platform's pay-type answer says about the Toutiao (TT) attribution SDK. */
public class ThirdSdkInfo {
    public static class TTinfo {
        private static boolean tt;
        private static JSONObject rule;
        static int aid;
        static String name;

        public static void setTT(boolean isTT) {
            tt = isTT;
        }

        public static void setRule(JSONObject priceRule) {
            rule = priceRule;
        }

        public static void setInit(int appId, String appName) {
            aid = appId;
            name = appName;
        }

        public static boolean isTtUp() {
            return tt;
        }
    }
}
