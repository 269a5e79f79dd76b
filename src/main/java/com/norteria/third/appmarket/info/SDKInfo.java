/*
 * Reads configuration strings from the app's manifest meta-data through Utils.getMetaData, lazily
 * and with caching. init must run first to store the application context; until then every string
 * getter returns null and isDebug returns false. Each value is fetched once and then kept, but a
 * null result is not kept, so it is looked up again on the next call. getChannelName and
 * getSdkVersion return fixed strings.
 */
package com.norteria.third.appmarket.info;

import android.content.Context;

import com.prinodor.baselibrary.utils.Utils;

public class SDKInfo {


    private static volatile SDKInfo INSTANCE;
    private Context mContext;
    private String appKey;
    private String appSecret;
    private String sdkStatus;
    private String xxGameId;
    private String xxGameSecret;
    private String jChannelId;

    private SDKInfo() {
    }

    public static SDKInfo getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKInfo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKInfo();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so this singleton does not
        // hold on to an activity.
        this.mContext = context.getApplicationContext();
    }

    public String getAppKey() {
        if (this.appKey != null) {
            return this.appKey;

        }

        if (mContext == null) {
            return null;
        }

        appKey = Utils.getMetaData(mContext, "YW_APPKEY");



        return appKey;
    }


    public String getAppSecret() {
        if (appSecret != null) {
            return appSecret;
        }
        if (mContext == null) {
            return null;
        }

        appSecret = Utils.getMetaData(mContext, "APP_SECRECT");
        return appSecret;
    }

    public boolean isDebug() {
        if (mContext == null) {
            return false;
        }

        // Not cached, so it is read on every call. parseBoolean gives true only for "true" in any
        // letter case; a missing or different value gives false.
        return Boolean.parseBoolean(Utils.getMetaData(mContext, "YW_DEBUG"));
    }

    public String getSdkStatus(){
        if (sdkStatus != null) {
            return sdkStatus;
        }
        if (mContext == null) {
            return null;
        }

        sdkStatus = Utils.getMetaData(mContext, "SDK_STATUS");
        return sdkStatus;
    }

    public String getChannelName(){

        return "prinodor";
    }

    public String getJGameId() {

        if (xxGameId != null) {
            return xxGameId;
        }
        if (mContext == null) {
            return null;
        }

        xxGameId = Utils.getMetaData(mContext, "XX_GAME_ID");

        return xxGameId;
    }

    public String getJGameSecret() {

        if (xxGameSecret != null) {
            return xxGameSecret;
        }
        if (mContext == null) {
            return null;
        }

       xxGameSecret = Utils.getMetaData(mContext, "XX_GAME_SECRET");

        return xxGameSecret;
    }

    public String getJChannelId() {

        if (jChannelId != null) {
            return jChannelId;
        }
        if (mContext == null) {
            return null;
        }

        jChannelId = Utils.getMetaData(mContext, "J_CHANNEL_ID");

        return jChannelId;
    }

    public String getSdkVersion(){

        return "1.0.0";
    }
}
