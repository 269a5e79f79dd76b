/*
 * Gathers the union SDK's entry points behind one eager singleton. init keeps the game activity,
 * which logReport and initUserInfo later pass on. invokeAction and onPay open WebActivityContainer
 * pages, and the on* lifecycle methods forward to ThirdPartySDKImpl. The current account lives in
 * UserManager's UserInfo: onPay reads it, initUserInfo fills it in and switchingAccount clears it.
 * init should run first, because initContext stays null until it does and the report and polling
 * calls would receive null.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.ToutiaoSDK;
import com.brivovex.sdk.union.ui.QuitFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;

import org.json.JSONObject;

import java.util.HashMap;

/** The union SDK's facade: init, the web pages (login 33, pay 37, anti-indulgence), exit, reports and the game's lifecycle. */
public class UnionSDK {
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same init activity and callbacks.
     */
    private static final UnionSDK instance = new UnionSDK();
    private final ToutiaoSDK ttSdk = new ToutiaoSDK();
    /**
     * Also serves as the "already initialised" flag and is never cleared here, so a later init
     * with another activity is ignored and the first activity stays in use.
     */
    private Activity initContext;
    /**
     * Set by the game through the setters below, and each may be null; switchingAccount skips a
     * null one, and realNameCallback is only handed back through its getter.
     */
    private LogoutCallback logoutCallback;
    private ICallback realNameCallback;
    private ICallback loginAccountCallback;
    private ICallback startSwitchingAccountCallback;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        return instance;
    }

    /** Runs once: keeps the activity and orientation, then SDKManager.init and, with third-party login on, the channel's init. */
    public void init(Activity activity, int orientation, boolean isLand, ICallback callback) {
        // Returning early keeps SDKManager and the channel from being initialised twice; the
        // callback passed to a repeated call is never invoked.
        if (initContext != null) {
            Log.i("UnionSDK init already done");
            return;
        }
        Log.i("UnionSDK init orientation " + orientation + " isLand " + isLand);
        initContext = activity;
        // Only orientation is stored; isLand reaches nothing but the log line above.
        SdkInfo.getInstance().setOrientation(orientation);
        SDKManager.getInstance().init(activity, callback);
        // The channel's init runs only in third-party mode, and always after the union SDK's own
        // init call has been made.
        if (ThirdPartySDKImpl.isUseThird()) {
            ThirdPartySDKImpl.getInstance().init(activity);
        }
    }

    public Activity getInitContext() {
        return initContext;
    }

    public ToutiaoSDK getTTSDK() {
        return ttSdk;
    }

    /** 33 opens the login page; 35 exits through the channel or the union SDK's exit screen; others open their page. */
    public void invokeAction(Activity activity, int action, Bundle params, ICallback callback) {
        if (action == 35) {
            // The channel's exit is tried first; QuitFragment is shown when third-party mode is
            // off or the channel's exit returns false.
            if (!(ThirdPartySDKImpl.isUseThird() && ThirdPartySDKImpl.getInstance().exit(activity, callback))) {
                QuitFragment.show(activity, callback);
            }
            return;
        }
        // Every other action goes straight to WebActivityContainer with the caller's params and
        // callback unchanged.
        WebActivityContainer.invokeAction(activity, action, params, callback);
    }

    /** Keeps the order's basic params (the game's values, the user's uid and token, the app key) and opens the pay page. */
    public void onPay(Activity activity, HashMap<String, Object> map, ICallback callback) {
        // Copying leaves the game's map untouched while the account fields and app key are added;
        // a game key named uid, access_token or jh_app_id is overwritten.
        HashMap<String, Object> params = new HashMap<>(map);
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no current user the order still goes out, only without uid and access_token.
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("access_token", user.getAccessToken());
        }
        params.put("jh_app_id", SdkInfo.getInstance().getAppKey());
        // PayManager holds one order at a time, so each onPay replaces the previous params and
        // callback.
        PayManager.getInstance().setPayInfo(params, callback);
        WebActivityContainer.invokeAction(activity, 37, (String) null, callback);
    }

    /** The report is sent, then the role becomes the player info. */
    public void logReport(int type, HashMap<String, String> map) {
        // The report goes out before the player info is saved; initContext is still null if init
        // has not run.
        LogModel.logReport(type, map, initContext);
        LogModel.savePlayerInfo(map);
    }

    public void showTrigAntiIndulgence(Activity activity, int type, ICallback callback) {
        // An absent or empty "antiindulgence_dialog" entry means no dialog opens and the callback
        // is never called.
        String url = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
        if (TextUtils.isEmpty(url)) {
            Log.w("UnionSDK", "no antiindulgence_dialog address");
            return;
        }
        // The type becomes the quit_type query parameter, so type 2 gives the stored address
        // followed by "?quit_type=2".
        WebActivityContainer.showTrigAntiIndulgence(activity, url + "?quit_type=" + type, callback);
    }

    /** Logs the current user out (polling stopped, channel logged out), tells the logout callback, then starts a new login. */
    public void switchingAccount(Activity activity) {
        // Only uid and token are cleared; the UserInfo object, its names and status stay in
        // UserManager.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            user.setUid(null);
            user.setAccessToken(null);
        }
        AntiAddiction anti = AntiAddiction.getInstance();
        // Removing the queued runnable stops the next anti-addiction poll; the field is nulled
        // even when no handler exists.
        if (anti.handler != null) {
            anti.handler.removeCallbacks(anti.runnable);
        }
        anti.runnable = null;
        if (ThirdPartySDKImpl.isUseThird()) {
            ThirdPartySDKImpl.getInstance().logout();
        }
        // The game hears of the logout before the switch callback, which always gets code 0 and an
        // empty JSONObject.
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
        if (startSwitchingAccountCallback != null) {
            startSwitchingAccountCallback.onFinished(0, new JSONObject());
        }
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setRealNameCallback(ICallback callback) {
        realNameCallback = callback;
    }

    public ICallback getRealNameCallback() {
        return realNameCallback;
    }

    public void setLoginAccountCallback(ICallback callback) {
        loginAccountCallback = callback;
    }

    public void setStartSwitchingAccountCallback(ICallback callback) {
        startSwitchingAccountCallback = callback;
    }

    /** The game's own check gave the token and name: keep them on the current user and start the anti-addiction polling. */
    public void initUserInfo(String token, String uid, String name) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Token and name are kept only when a current user exists, but polling starts either way
        // with the given uid and token.
        if (user != null) {
            user.setAccessToken(token);
            user.setUserName(name);
        }
        AntiAddiction.getInstance().polling(initContext, uid, token);
    }

    public void onShowFloatWidget(Activity activity) {
        FloatWindowSmallView.show(activity);
    }

    public void onCloseFloatWidget() {
        FloatWindowSmallView.close();
    }

    /**
     * Unlike init and exit, the lifecycle forwards below call ThirdPartySDKImpl without checking
     * isUseThird.
     */
    public void onCreate(Activity activity) {
        ThirdPartySDKImpl.getInstance().onCreate(activity);
    }

    /**
     * onStart and onConfigurationChanged only log; nothing reaches the channel.
     */
    public void onStart(Activity activity) {
        Log.d("UnionSDK", "onStart");
    }

    public void onResume(Activity activity) {
        ThirdPartySDKImpl.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ThirdPartySDKImpl.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        ThirdPartySDKImpl.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        ThirdPartySDKImpl.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        ThirdPartySDKImpl.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        ThirdPartySDKImpl.getInstance().handleIntent(intent);
    }

    /**
     * The activity is not passed on; only the request code, result code and data reach the
     * channel.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdPartySDKImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d("UnionSDK", "onConfigurationChanged " + newConfig.orientation);
    }
}
