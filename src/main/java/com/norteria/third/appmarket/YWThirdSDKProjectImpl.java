/*
 * Connects the base Project contract to UnionSDK. Each lifecycle, account, pay, report and exit
 * call is forwarded to the UnionSDK singleton, and its integer result codes are turned into
 * LWCallBackListener onSuccess/onFailure calls. The account listener stored by
 * setAccountCallBackLister is shared by later login calls, including those started by the
 * account-switch callback registered in init, so it should be set before login runs. A successful
 * init also gives SDKInfo the application context, which the login callback then uses to add game
 * id, secret, channel and app key to the login JSON.
 */
package com.norteria.third.appmarket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;
import com.norteria.third.appmarket.info.SDKInfo;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YWThirdSDKProjectImpl extends Project {

    private final String TAG = getClass().getCanonicalName();
    private Handler mHandler = new Handler();
    /**
     * Listener for login results, shared by login() and the account-switch callback; it stays null
     * until setAccountCallBackLister runs.
     */
    private LWCallBackListener accountCallBackLister;

    private static volatile YWThirdSDKProjectImpl INSTANCE = null;

    private YWThirdSDKProjectImpl() {
    }

    /**
     * Double-checked locking together with the volatile INSTANCE means a second thread never sees
     * a half-built object and only one instance is created.
     */
    public static YWThirdSDKProjectImpl getInstance() {
        if (INSTANCE == null) {

            synchronized (YWThirdSDKProjectImpl.class) {

                if (INSTANCE == null) {
                    INSTANCE = new YWThirdSDKProjectImpl();
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public void startSplashFragment(Activity activity, boolean isCanCallExit) {
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // Starts UnionSDK's splash screen with request code 907; the result comes back through
        // onActivityResult, which hands it to UnionSDK. isCanCallExit is not used here.
        activity.startActivityForResult(intent, 907);
    }

    @Override
    public void initApplication(Application application) {
        CrashHandler.getInstance().init(application);
    }


    @Override
    public void initAttach(Context context, Application application) {
        // The base class does its attach work first, and then the crash handler is attached with
        // the same context and application.
        super.initAttach(context, application);

        CrashHandler.getInstance().initAttach(context, application);



    }

    @Override
    public void showTrigAntiIndulgence(final Activity activity, int type, final LWCallBackListener realNameCallback) {
        // Logs the anti-indulgence dialog URL saved in the private "NorteriaConfig" preferences,
        // or an empty string if none was saved; the call below does not depend on it.
        Log.i("弹窗url", activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", ""));
        UnionSDK.getInstance().showTrigAntiIndulgence(activity, type, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Every result code is reported as success, and the raw JSON from UnionSDK is
                // passed through unchanged.
                realNameCallback.onSuccess(jsonObject);
            }
        });
    }

    @Override
    public String getChannelID() {
        // Channel and project identity are not supplied by this adapter, so these four getters all
        // return null.
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getProjectID() {
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    @Override
    public void init(final Activity activity, boolean isLandScape, final LWCallBackListener initCallBackListener) {


        // Registered before UnionSDK init so that an account switch begun inside the SDK runs
        // login again with the stored account listener; params is null because login does not read
        // it.
        UnionSDK.getInstance().setStartSwitchingAccountCallback(new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                LogUtils.d(TAG,"setStartSwitchingAccountCallback " +
                        " jsonObject = " + jsonObject.toString());
                login(activity, null);
            }
        });

        // The constant 6 and the orientation flag are passed to UnionSDK as they are.
        UnionSDK.getInstance().init(activity, 6, isLandScape, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // 64: init success
                if (64 == code) {
                    // SDKInfo has to be initialised before a login succeeds, because LoginCallback
                    // reads its metadata; without it those getters return null, and org.json's put
                    // with a null value leaves the key out.
                    SDKInfo.getInstance().init(activity);
                    if (initCallBackListener != null) {
                        initCallBackListener.onSuccess("初始化成功");
                    }

                } else {
                    if (initCallBackListener != null) {
                        // Every code other than 64 becomes failure code 99.
                        initCallBackListener.onFailure(99, "初始化失败");
                    }
                }
            }
        });

    }

    @Override
    public void setRealNameCallbackListener(Activity activity, final LWCallBackListener callBackLister) {
        UnionSDK.getInstance().setRealNameCallback(new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // As with anti-indulgence, the result is reported as success whatever the code.
                callBackLister.onSuccess(jsonObject);
            }
        });
    }

    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener accountCallBackLister) {
        this.accountCallBackLister = accountCallBackLister;
        // Stores the listener for later login() calls and also registers it with UnionSDK, so
        // logins that UnionSDK starts by itself reach the same listener.
        UnionSDK.getInstance().setLoginAccountCallback(new LoginCallback(activity,accountCallBackLister));
    }

    /**
     * Each call wraps the listener stored by setAccountCallBackLister in a new LoginCallback; the
     * params map is ignored.
     */
    @Override
    public void login(Activity activity, HashMap<String, Object> params) {
        // 33: login action
        UnionSDK.getInstance().invokeAction(activity, 33, null, new LoginCallback(activity,accountCallBackLister));
    }

    /**
     * Turns UnionSDK login result codes into listener calls and adds SDKInfo values to the JSON on
     * success. Codes other than 0, 1 and 2 produce no callback at all. It is an inner class so
     * that it can use the outer TAG.
     */
    private class LoginCallback implements ICallback {
        private final Activity activity;
        private final LWCallBackListener accountCallBackLister;

        public LoginCallback(Activity activity, LWCallBackListener accountCallBackLister) {
            this.activity = activity;
            this.accountCallBackLister = accountCallBackLister;

        }

        @Override
        public void onFinished(int code, JSONObject jsonObject) {
            // 0: success, 1: failure, 2: cancelled
            if (0 == code) {
                if (jsonObject != null) {

                    try {
                        LogUtils.d(TAG," ActionType.LOGIN " +
                                " jsonObject = " + jsonObject.toString());
                        // The listener gets the SDK's own login fields plus these four entries,
                        // each read lazily from manifest metadata through SDKInfo.
                        jsonObject.put("xx_game_id", SDKInfo.getInstance().getJGameId());
                        jsonObject.put("xx_game_secret", SDKInfo.getInstance().getJGameSecret());
                        jsonObject.put("channel", SDKInfo.getInstance().getJChannelId());
                        jsonObject.put("ext_info", SDKInfo.getInstance().getAppKey());

                        accountCallBackLister.onSuccess(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error reports 102 with the exception message; this is the same
                        // code as a null payload or code 1, so listeners cannot tell these cases
                        // apart by code.
                        accountCallBackLister.onFailure(102, e.getMessage());
                    }

                } else {
                    accountCallBackLister.onFailure(102, "用户数据获取失败");
                }

            } else if (1 == code) {
                accountCallBackLister.onFailure(102, "用户登录失败");
            } else if (2 == code) {
                // Cancellation uses 103, which lets callers tell it apart from the 102 failures.
                accountCallBackLister.onFailure(103, "用户取消登录");
            }
        }

    }

    @Override
    public void setLogoutCallback(final LWLogoutCallback logoutCallback) {
        // Keeps the base class behaviour, then passes UnionSDK's logout notice on to the same
        // callback.
        super.setLogoutCallback(logoutCallback);
        UnionSDK.getInstance().setLogoutCallback(new LogoutCallback() {

            @Override
            public void logout() {
                logoutCallback.logout();
            }
        });
    }
    /**
     * Logout is not forwarded to UnionSDK; the game hears about logouts through the callback set
     * up in setLogoutCallback.
     */
    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void switchAccount(Activity activity) {

        LogUtils.d(TAG,"switchAccount");
        // If UnionSDK then fires the switch-start callback registered in init, login runs again
        // with the stored listener.
        UnionSDK.getInstance().switchingAccount(activity);

    }


    @Override
    public void initUserInfo(String token, String userId, String userName) {
        UnionSDK.getInstance().initUserInfo(token, userId, userName);
    }

    @Override
    public void showFloatView(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        // The activity is not used; the float widget is closed without reference to any activity.
        UnionSDK.getInstance().onCloseFloatWidget();
    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> paramMap, final LWCallBackListener payCallBackListener) {

        UnionSDK.getInstance().onPay(activity, paramMap, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // 32: paid, 33: failed, 34: cancelled
                if (code == 32) {
                    // Success passes the SDK's JSON on as a string; codes other than 32, 33 and 34
                    // produce no callback.
                    payCallBackListener.onSuccess(jsonObject.toString());

                } else if (code == 33) {
                    payCallBackListener.onFailure(113, "支付失败");

                } else if (code == 34) {
                    payCallBackListener.onFailure(114, "支付取消");
                }
            }
        });

    }

    @Override
    public void exit(final Activity activity) {
        // 35: exit action; 27: user confirmed exit
        UnionSDK.getInstance().invokeAction(activity, 35, null, new ICallback() {

            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Only code 27 acts: the activity is finished and then the app's own process is
                // killed. Any other code leaves the game running.
                if (code == 27) {
                    activity.finish();
                    int id = android.os.Process.myPid();
                    if (id != 0) {
                        android.os.Process.killProcess(id);
                    }
                }
            }
        });
    }

    @Override
    public void ingotConsumption(HashMap<String, Object> paramMap) {

    }

    @Override
    public void reportData(Activity activity, HashMap<String, String> paramMap) {
        // Maps report_type "3", "4" and "5" to UnionSDK event ids and passes the whole map as
        // event data; any other value sends no report.
        if(paramMap.get("report_type").equals("3")){
            UnionSDK.getInstance().logReport(353, paramMap);
        } else if(paramMap.get("report_type").equals("4")) {
            UnionSDK.getInstance().logReport(634, paramMap);
        } else if(paramMap.get("report_type").equals("5")) {
            UnionSDK.getInstance().logReport(383, paramMap);
        }

    }




    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        UnionSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        UnionSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        UnionSDK.getInstance().onStop(activity);
    }

    /**
     * This hook, onRequestPermissionsResult and onWindowFocusChanged are not forwarded to
     * UnionSDK.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestart(Activity activity) {
        UnionSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears every pending message and runnable on the shared handler before UnionSDK is torn
        // down.
        mHandler.removeCallbacksAndMessages(null);
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; UnionSDK does not receive the activity here.
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        UnionSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed(final Activity activity) {
        // A back press goes through the same exit flow, so it closes the app only when UnionSDK
        // reports code 27.
        exit(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }
}
