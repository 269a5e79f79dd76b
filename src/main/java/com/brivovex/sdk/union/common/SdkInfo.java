package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The union SDK's settings: the app's meta-data (YW_APPKEY, APP_SECRECT, YW_DEBUG, SDK_STATUS) and the orientation. */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    private Context context;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    private static String meta(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isDebugEnable(Context context) {
        String debug = meta(context, "YW_DEBUG");
        return "true".equalsIgnoreCase(debug) || "1".equals(debug);
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getYsdkStatus(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        String status = meta(context, "SDK_STATUS");
        return status == null ? 0 : Integer.parseInt(status);
    }

    public String getAppKey() {
        return getAppKey(context);
    }

    public String getAppKey(Context context) {
        return meta(context, "YW_APPKEY");
    }

    public String getJhSign() {
        return meta(context, "APP_SECRECT");
    }

    public String getPaySign() {
        return meta(context, "APP_SECRECT");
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
