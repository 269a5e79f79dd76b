/*
 * Singleton front for the issuer SDK: every public call first runs hasChannel and forwards to the
 * Project, otherwise it logs and does nothing. The channel, game id and secret come from meta-data
 * once, while token and userId come from initUserInfo. Calls without a context (setLogoutCallback,
 * ingotConsumption, isVip) reach a channel only after an earlier call resolved it.
 * ingotConsumption alone also contacts the server itself, signing with the stored values.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.project.ProjectManager;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * The issuer SDK a game calls. It picks the channel Project named by meta-data J_CHANNEL_ID, read
 * from the first context it gets, and hands each call on to it.
 */
public class LWSDK {

    private static final String TAG = "LWSDK";
    /**
     * volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile LWSDK INSTANCE;

    /**
     * Set on the first non-null context and never cleared, so the meta-data is read at most once
     * per process.
     */
    private boolean resolved;
    /**
     * Null until resolved, and stays null when getProject returns null for the flag.
     */
    private Project project;
    /**
     * Game id and secret are read from meta-data together with the channel; either is null when
     * its key is absent.
     */
    private String gameId;
    private String gameSecret;
    /**
     * userId and token are stored by initUserInfo for signing ingotConsumption; both stay null
     * until then.
     */
    private String userId;
    private String token;

    private LWSDK() {
    }

    /**
     * The unlocked check skips the lock once the instance exists; the locked re-check stops two
     * threads from each creating one.
     */
    public static LWSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (LWSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LWSDK();
                }
            }
        }
        return INSTANCE;
    }

    /** Resolves the channel from the first context given; false (and a log line) when there is none. */
    private boolean hasChannel(Context context) {
        if (!resolved && context != null) {
            // Set before the lookup, so an unknown flag is never retried; every later call is then
            // logged and ignored.
            resolved = true;
            String flag = Utils.getMetaData(context, LWConstants.MetaData.J_CHANNEL_ID);
            gameId = Utils.getMetaData(context, LWConstants.MetaData.XX_GAME_ID);
            gameSecret = Utils.getMetaData(context, LWConstants.MetaData.XX_GAME_SECRET);
            project = ProjectManager.getInstance().getProject(flag);
            LogUtils.d(TAG, "channel " + flag + ": " + (project == null ? "unknown" : project.getClass().getName()));
        }
        if (project == null) {
            LogUtils.d(TAG, "no channel, call ignored");
        }
        return project != null;
    }

    /** From Application.attachBaseContext. */
    public void initAttach(Context base, Application application) {
        if (hasChannel(base)) project.initAttach(base, application);
    }

    /** From Application.onCreate. */
    public void initApplication(Application application) {
        // hasChannel re-resolves here only if attachBaseContext passed no context; otherwise it
        // reuses that result.
        if (hasChannel(application)) project.initApplication(application);
    }

    public void init(Activity activity, boolean isLand, LWCallBackListener callback) {
        if (hasChannel(activity)) project.init(activity, isLand, callback);
    }

    public void startSplashFragment(Activity activity, boolean isLandscape) {
        if (hasChannel(activity)) project.startSplashFragment(activity, isLandscape);
    }

    public void setAccountCallBackLister(Activity activity, LWCallBackListener listener) {
        if (hasChannel(activity)) project.setAccountCallBackLister(activity, listener);
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {
        if (hasChannel(activity)) project.setRealNameCallbackListener(activity, listener);
    }

    public void setLogoutCallback(LWLogoutCallback callback) {
        // Passes no context, so the callback reaches a channel only if an earlier call such as
        // initAttach resolved one; otherwise it is dropped.
        if (hasChannel(null)) project.setLogoutCallback(callback);
    }

    public void login(Activity activity, HashMap<String, Object> loginExtension) {
        if (hasChannel(activity)) project.login(activity, loginExtension);
    }

    public void logout(Activity activity) {
        if (hasChannel(activity)) project.logout(activity);
    }

    public void switchAccount(Activity activity) {
        if (hasChannel(activity)) project.switchAccount(activity);
    }

    public void switchRoles(Activity activity) {
        if (hasChannel(activity)) project.switchRoles(activity);
    }

    public void initUserInfo(Activity activity, String token, String userId, String userName) {
        // Stored before the channel check, so ingotConsumption can sign with them even when no
        // channel is resolved.
        this.token = token;
        this.userId = userId;
        if (hasChannel(activity)) project.initUserInfo(token, userId, userName);
    }

    public void pay(Activity activity, PayParams params, LWCallBackListener callback) {
        if (hasChannel(activity)) project.pay(activity, params.toMap(), callback);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        if (hasChannel(activity)) project.reportData(activity, params.toMap());
    }

    /** Hands the report to the channel and posts it to the platform's INGOT_CONSUMPTION. */
    public void ingotConsumption(IngotsParams params) {
        // The same map goes to the channel and feeds the signed post; with no context, the channel
        // gets it only if an earlier call resolved it.
        HashMap<String, Object> map = params.toMap();
        if (hasChannel(null)) project.ingotConsumption(map);
        // TreeMap keeps keys in ascending order, which fixes the order of the pairs in the sign
        // string.
        TreeMap<String, String> post = new TreeMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // A null default keeps null values null, so they are dropped below rather than sent as
            // "null".
            post.put(e.getKey(), Objects.toString(e.getValue(), null));
        }
        // These five keys overwrite any same-named entries from params; userId and token may still
        // be null here.
        post.put("xx_game_id", gameId);
        post.put("user_id", userId);
        post.put("access_token", token);
        post.put("time", TimeUtils.unixTime());
        post.put("xx_game_secret", gameSecret);
        // Drops every null-valued entry, e.g. user_id before initUserInfo, so a missing value
        // appears in neither the sign string nor the post.
        post.values().removeAll(Collections.singleton(null));
        // Joins key=value pairs with '&', secret included; e.g. {access_token=t, time=5,
        // user_id=u, xx_game_id=g, xx_game_secret=s} gives
        // access_token=t&time=5&user_id=u&xx_game_id=g&xx_game_secret=s.
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> e : post.entrySet()) {
            sign.append(sign.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The secret goes into the hash but is removed before sending, so it never travels in the
        // request.
        post.remove("xx_game_secret");
        // generateMD5String returns upper-case hex, so it is lower-cased here, giving 32
        // lower-case hex digits.
        post.put("sign", Security.generateMD5String(sign.toString()).toLowerCase());
        // Sent whether or not a channel exists; the answer is only logged, with no retry and
        // nothing returned to the caller.
        OkHttpUtils.post().url(LWConstants.URL.INGOT_CONSUMPTION).params(post).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(TAG, "ingotConsumption failed: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(TAG, "ingotConsumption: " + response);
            }
        });
    }

    public void showFloatView(Activity activity) {
        if (hasChannel(activity)) project.showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        if (hasChannel(activity)) project.dismissFloatView(activity);
    }

    public void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener listener) {
        if (hasChannel(activity)) project.showTrigAntiIndulgence(activity, type, listener);
    }

    public void isVip(String userId, LWCallBackListener<Boolean> callback) {
        // Like setLogoutCallback, this reaches a channel only after an earlier call with a context
        // resolved it.
        if (hasChannel(null)) project.isVip(userId, callback);
    }

    public void exit(Activity activity) {
        if (hasChannel(activity)) project.exit(activity);
    }

    /**
     * Any of the lifecycle forwards below can be the first resolving call, since each passes its
     * Activity.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (hasChannel(activity)) project.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        if (hasChannel(activity)) project.onStart(activity);
    }

    public void onRestart(Activity activity) {
        if (hasChannel(activity)) project.onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (hasChannel(activity)) project.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (hasChannel(activity)) project.onPause(activity);
    }

    public void onStop(Activity activity) {
        if (hasChannel(activity)) project.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (hasChannel(activity)) project.onDestroy(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasChannel(activity)) project.onWindowFocusChanged(activity, hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (hasChannel(activity)) project.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (hasChannel(activity)) project.onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (hasChannel(activity)) project.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (hasChannel(activity)) project.onSaveInstanceState(activity, outState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (hasChannel(activity)) project.onConfigurationChanged(activity, newConfig);
    }

    public void onBackPressed(Activity activity) {
        if (hasChannel(activity)) project.onBackPressed(activity);
    }
}
