/* The channel interface the union SDK calls through ThirdPartySDKImpl.getInstance() (a Proxy, so an interface). */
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

public interface ISDKFunction {
    /**
     * getAPPID, getAPPKEY and getAppid are three separate methods; only getAppid takes a Context.
     */
    String getAPPID();

    String getAPPKEY();

    String getAppid(Context context);

    /**
     * Two init overloads, one for the Application and one for an Activity; an implementation must
     * provide both.
     */
    void init(Application application);

    void init(Activity activity);

    void initAttach(Context context, Application application);

    void initApplicationTerminate();

    void initApplicationOnConfigurationChanged(Application application, Configuration newConfig);

    void gameInit(Activity activity);

    /**
     * Three login overloads; AbstractSDKFunction defaults the Fragment one to this two-argument
     * form.
     */
    void login(Activity activity, ICallback callback);

    /**
     * Takes only an int and no callback, so no result can come back through this call.
     */
    void login(int loginType);

    void login(Activity activity, Fragment fragment, ICallback callback);

    /**
     * Returns a boolean and also takes a callback; what each means is left to the implementation.
     */
    boolean exit(Activity activity, ICallback callback);

    /**
     * The order arrives as one String, data, rather than as typed fields.
     */
    void pay(Activity activity, String data, ICallback callback);

    void logout();

    void getMapThirdSdk(ICallback callback);

    void setActivity(Activity activity);

    void setParams(HashMap<String, String> params);

    void checkOrder(Context context, ICallback callback, String payCode);

    /**
     * autoChange, picData and type are passed through as given; no rules for them are set here.
     */
    void recharge(Activity activity, JSONObject orderInfo, String productId, String user, boolean autoChange, byte[] picData, String type, ICallback callback);

    void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderId, String productId, String data, ICallback callback);

    void completionPayment(String data);

    void getOrdersInfo(JSONObject data);

    void initYSDK(Activity activity, ICallback callback);

    void savePlayerInfo(HashMap<String, String> gameRoleParams);

    void innerPurchase(Context context);

    void handleIntent(Intent intent);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the other lifecycle hooks, this one receives no Activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSelectServerPage(String userId, RoleParameter role);

    void beginGame(String userId, RoleParameter role);

    void onCreateRolePage(String userId, RoleParameter role);

    void roleCreateEvent(String userId, RoleParameter role);

    /**
     * level comes first, ahead of the same userId and RoleParameter the other role events take.
     */
    void roleUpgradeEvent(int level, String userId, RoleParameter role);
}
