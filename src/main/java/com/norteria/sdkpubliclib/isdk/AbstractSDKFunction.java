/* Base of a channel: the six core calls stay abstract; the rest are optional hooks that do nothing. */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.norteria.sdkpubliclib.cps.RoleParameter;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Concrete channels still write getAPPID, init(Application), init(Activity), login(Activity,
 * ICallback), exit and pay; a channel overriding nothing else answers null ids and ignores every
 * other call.
 */
public abstract class AbstractSDKFunction implements ISDKFunction {
    @Override
    public String getAPPKEY() {
        // null unless a channel overrides it, so callers of getAPPKEY and getAppid must allow for
        // null.
        return null;
    }

    @Override
    public String getAppid(Context context) {
        return null;
    }

    @Override
    public void initAttach(Context context, Application application) {
    }

    @Override
    public void initApplicationTerminate() {
    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void gameInit(Activity activity) {
    }

    /**
     * loginType is ignored and nothing happens by default.
     */
    @Override
    public void login(int loginType) {
    }

    @Override
    public void login(Activity activity, Fragment fragment, ICallback callback) {
        // The fragment is dropped and the abstract two-argument login runs, so a channel that
        // needs the Fragment must override this.
        login(activity, callback);
    }

    @Override
    public void logout() {
    }

    /**
     * Empty default: the callback is never called, so code waiting on it gets no answer unless the
     * channel overrides; the same holds for checkOrder, recharge, ysdkInnerPurchaseFunctionSuc and
     * initYSDK.
     */
    @Override
    public void getMapThirdSdk(ICallback callback) {
    }

    @Override
    public void setActivity(Activity activity) {
    }

    /**
     * params is ignored by default and nothing is stored.
     */
    @Override
    public void setParams(HashMap<String, String> params) {
    }

    @Override
    public void checkOrder(Context context, ICallback callback, String payCode) {
    }

    @Override
    public void recharge(Activity activity, JSONObject orderInfo, String productId, String user, boolean autoChange, byte[] picData, String type, ICallback callback) {
    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderId, String productId, String data, ICallback callback) {
    }

    @Override
    public void completionPayment(String data) {
    }

    @Override
    public void getOrdersInfo(JSONObject data) {
    }

    @Override
    public void initYSDK(Activity activity, ICallback callback) {
    }

    @Override
    public void savePlayerInfo(HashMap<String, String> gameRoleParams) {
    }

    @Override
    public void innerPurchase(Context context) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * The lifecycle hooks, onActivityResult included, are empty here, so a channel only sees the
     * events it overrides.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The five role events ignore userId, level and role by default.
     */
    @Override
    public void onSelectServerPage(String userId, RoleParameter role) {
    }

    @Override
    public void beginGame(String userId, RoleParameter role) {
    }

    @Override
    public void onCreateRolePage(String userId, RoleParameter role) {
    }

    @Override
    public void roleCreateEvent(String userId, RoleParameter role) {
    }

    @Override
    public void roleUpgradeEvent(int level, String userId, RoleParameter role) {
    }
}
