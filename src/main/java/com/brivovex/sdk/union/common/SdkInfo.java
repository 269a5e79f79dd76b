/*
 * Holds the union SDK's settings in one shared instance: manifest meta-data read through
 * Util.getMetaData, the orientation set by UnionSDK.init, and the TTinfo aid and name. The
 * no-argument getters use the stored application context, which stays null until initSdk or
 * getYsdkStatus sets it.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.norteria.sdkpubliclib.utils.Util;

/** The union SDK's settings: the app's meta-data (YW_APPKEY, APP_SECRECT, YW_DEBUG, SDK_STATUS) and the orientation. */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    private Context context;
    /**
     * Sensor-driven landscape until setOrientation overrides it.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    public static boolean isDebugEnable(Context context) {
        String debug = Util.getMetaData(context, "YW_DEBUG");
        // "true" in any case, or exactly "1", enables debug; any other value, or none, means off.
        return "true".equalsIgnoreCase(debug) || "1".equals(debug);
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getYsdkStatus(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        String status = Util.getMetaData(context, "SDK_STATUS");
        // Absent meta-data gives 0; a value that is not an integer makes parseInt throw
        // NumberFormatException.
        return status == null ? 0 : Integer.parseInt(status);
    }

    public String getAppKey() {
        return getAppKey(context);
    }

    public String getAppKey(Context context) {
        return Util.getMetaData(context, "YW_APPKEY");
    }

    public String getJhSign() {
        return Util.getMetaData(context, "APP_SECRECT");
    }

    public String getPaySign() {
        return Util.getMetaData(context, "APP_SECRECT");
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getToutiaoAid() {
        return ThirdSdkInfo.TTinfo.aid;
    }

    public String getToutiaoName() {
        return ThirdSdkInfo.TTinfo.name;
    }
}
