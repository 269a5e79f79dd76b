/*
 * Adapts the channel's game SDK to the ISDKFunction contract. init registers a CallbackEvent
 * receiver, reads the game id from metadata and starts the channel SDK. login, exit, pay and
 * logout each post a channel call to the main looper and store the caller's ICallback in a field;
 * the receiver's subscribed methods answer those callbacks later. A sid from login is checked
 * against the server, and the returned account id is kept in accountId. pay sends that account id
 * with the order to get a signature before it opens the channel payment, so pay sends an empty
 * account id until a login check has succeeded. Many overrides here are empty.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;
import com.norteria.sdkpubliclib.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import site.leojay.tools.sdk.SDKAnnotation;

/**
 * UC九游渠道SDK接入入口类
 */
@SDKAnnotation(packageName = "com.norteria.appmarket", sdkName = "ThirdPartySDKImpl", interClasses = {ISDKFunction.class}, interInstanceMethodNames = {"getInstance"})
public class NineGameThirdPartySDKImpl extends AbstractSDKFunction {

    // TAG is the fully qualified class name, and every log line in this class uses it.
    private static final String TAG = NineGameThirdPartySDKImpl.class.getName();
    // The three callback fields are filled by login, pay and exit and read later by the
    // CallbackEvent handlers, so each new call replaces the callback stored by the previous one.
    private ICallback loginCallback;//登录回调
    private ICallback payCallback;//支付回调
    private ICallback exitCallback;//退出回调

    // Only init and exit set this field. login and pay use their own parameters, so the
    // login-check toasts, getAPPID and logout use whichever activity init or exit stored last.
    private Activity activity;

    // Filled in init. It is sent as appkey to both server endpoints and as callbackInfo in the
    // channel pay call, and it stays null before init.
    private String yw_appkey;
    // Starts empty. It is set only when the login check returns ret 1, and pay sends it as
    // account_id.
    private String accountId = "";

    // One receiver instance serves the whole object and is registered in init.
    private final SDKEventReceiver sdkEvenListener = new CallbackEvent();


    @Override
    public String getAPPKEY() {
        return null;
    }

    @Override
    public String getAPPID() {
        // Reads the id through the activity stored by init, whereas getAppid below takes its own
        // context.
        return Util.getMetaData(activity, "UC_Game_id");// UC游戏id
    }


    /**
     * 初始化
     * @param activity
     */
    @Override
    public void init(Activity activity) {

        // The receiver is registered synchronously, while initSdk only runs later from the posted
        // Runnable, so the receiver is already in place when the channel SDK starts reporting
        // events.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(sdkEvenListener);
        this.activity = activity;
        yw_appkey = Util.getYW_APPKEY(activity);

        SDKParams sdkParams = new SDKParams();
        String id = Util.getMetaData(activity, "UC_Game_id");// UC游戏id
        ParamInfo paramInfo = new ParamInfo();
        // Integer.parseInt throws NumberFormatException when the metadata is null or not numeric.
        // Nothing here catches it, so init would end before initSdk is posted.
        paramInfo.setGameId(Integer.parseInt(id));
        paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        sdkParams.put("gameParams", paramInfo);

        //在主线程中初始化
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 登录，初始化成功后才能调用
     * @param activity
     * @param loginCallback
     */
    @Override
    public void login(final Activity activity, ICallback loginCallback) {

        // The callback is stored before the post so the event-4 and event-5 handlers can reach it.
        this.loginCallback = loginCallback;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is returned here. The shown code answers loginCallback only from the
                    // CallbackEvent handlers or from the two catch blocks below.
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    // The Runnable reads the effectively final parameter, which is the same object
                    // just stored in the field.
                    loginCallback.onFinished(1, new JSONObject());
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                    loginCallback.onFinished(1, new JSONObject());
                }
            }
        });
    }

    @Override
    public void getMapThirdSdk(ICallback callback) {
    }

    @Override
    public void login(int loginType) {

    }

    /**
     * 渠道退出
     * @param activity 当前活动
     * @param exitCallback 退出回调
     * @return
     */
    @Override
    public boolean exit(Activity activity, ICallback exitCallback) {

        // exit refreshes activity because onExitSucc finishes whatever activity is stored here.
        this.activity = activity;
        this.exitCallback = exitCallback;
        //退出需要回调，通过SDKEvenListener监听
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The outcome comes back through events 15 and 16, not through this call.
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });

        // Returns true at once, before the posted exit has run. Finishing the activity and calling
        // exitCallback happen later, in onExitSucc.
        return true;
    }

    /**
     * 渠道支付
     * @param activity 当前活动
     * @param data  订单信息
     * @param callback 支付回调
     */
    @Override
    public void pay(Activity activity, final String data, ICallback callback) {

        // The field is kept for the event-8 handler, while the HTTP handlers below call the
        // parameter callback directly.
        this.payCallback = callback;
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
            final String order_sn = dataJson.getString("order_sn");//商户订单号
            // The returned value is discarded. The call only makes a missing uid key throw
            // JSONException before any request is sent; product is handled the same way two lines
            // down.
            dataJson.getString("uid");
            // total_fee is read in fen and divided by 100, then formatted with Locale.US so the
            // separator is always a dot. For example, 650 becomes "6.50", 1999 becomes "19.99" and
            // 1 becomes "0.01".
            final String amount = String.format(Locale.US, "%.2f", dataJson.getDouble("total_fee") / 100.00);//支付金额单位为分，UC方要求单位元
            dataJson.getString("product");

            Log.d(TAG,"支付数据：\n\tyw_appkey:"+yw_appkey+"\n\torder_sn:"+order_sn+"\n\taccountId"+accountId);
            // Asks the server to sign this order for this appkey and account before the channel
            // payment is opened.
            OkHttpUtils
                    .post()
                    .url(COMMON_URL.UC_NineGame_MSG)
                    .addParams("appkey", yw_appkey)
                    .addParams("order_sn", order_sn)
                    .addParams("account_id", accountId)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(activity, "发生错误,错误详情:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // A network failure shows a toast and reports code 33 without opening the
                    // channel payment.
                    callback.onFinished(33, new JSONObject());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int ret = object.getInt("ret");
                        // Only ret 1 continues, and it requires content.sign to be present. Any
                        // other ret takes the else branch.
                        if (ret == 1) {
                            JSONObject content = object.getJSONObject("content");
                            final String sign = content.getString("sign");

                            // As with every channel call in this class, pay is posted to the main
                            // looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SDKParams sdkParams = new SDKParams();
                                        // amount is the two-decimal yuan string built above,
                                        // cpOrderId is the merchant order_sn and sign is the
                                        // server's value. signType is fixed to MD5.
                                        sdkParams.put("amount", amount);// 订单金额
                                        sdkParams.put("cpOrderId", order_sn);// 订单id
                                        sdkParams.put("accountId", accountId);
                                        sdkParams.put("signType", "MD5");
                                        sdkParams.put("callbackInfo", yw_appkey);
                                        sdkParams.put("sign", sign);// 签名
                                        // The result arrives through events 7 and 8. Of these two
                                        // handlers, only the event-8 handler calls payCallback.
                                        UCGameSdk.defaultSdk().pay(activity, sdkParams);
                                    } catch (AliLackActivityException e) {
                                        e.printStackTrace();
                                    } catch (AliNotInitException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // The server's msg is shown in a toast, but the caller receives the
                            // fixed text "payMsg" instead of it.
                            String msg = object.getString("msg");
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            callback.onFinished(33, new JSONObject().put("msg", "payMsg"));

                        }
                    } catch (JSONException e) {
                        // This catch covers a malformed response, missing ret, content or sign
                        // keys, and a failing put in the else branch. All of them end with code
                        // 33.
                        e.printStackTrace();
                        callback.onFinished(33, new JSONObject());
                    }
                }
            });

        } catch (JSONException e) {
            // Invalid data or a missing key ends here, with the same code 33 as a failed request.
            e.printStackTrace();
            callback.onFinished(33, new JSONObject());
        }
    }

    // This override and the lifecycle and store overrides below have empty bodies, so calling them
    // has no effect on the channel SDK.
    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderId, String productId, String data, ICallback callback) {

    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void setParams(HashMap<String, String> params) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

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

    @Override
    public void gameInit(Activity activity) {
    }

    @Override
    public void getOrdersInfo(JSONObject data) {
    }

    @Override
    public void completionPayment(String data) {

    }

    @Override
    public void initYSDK(Activity activity, ICallback callback) {
    }


    @Override
    public void recharge(Activity activity, JSONObject orderInfo, String productId, String user, boolean autoChange, byte[] picData, String type, final ICallback callback) {

    }


    @Override
    public void savePlayerInfo(HashMap<String, String> gameRoleParams) {

    }

    @Override
    public void innerPurchase(Context context) {

    }


    /**
     * 九游渠道回调
     */
    private class CallbackEvent extends SDKEventReceiver {

        /**
         * 登录成功，调用服务器接口校验sid后调用login回调
         *
         * @param sid 九游sid
         */
        @Subscribe(event = 4)
        private void onLoginSuccess(String sid) {
            // Event-4 handler. The channel sid is sent with the appkey to the check endpoint, and
            // only a response with ret 1 and content.account_id counts as a successful login.
            Log.e(TAG, "loginFailure: 登录成功 sid :" + sid);
            OkHttpUtils
                    .post()
                    .url(COMMON_URL.UC_NineGame_CHECK)
                    .addParams("appkey", yw_appkey)//商户id
                    .addParams("sid", sid)//九游sid
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(activity, "发生错误,错误详情:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            // A network failure gets the same code 1 as a rejected login.
                            loginCallback.onFinished(1, jsonData("登录失败"));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int ret = object.getInt("ret");
                                if (ret == 1) {
                                    JSONObject content = object.getJSONObject("content");
                                    // accountId is stored before the callback runs, so a pay
                                    // started from inside the callback already sends the new
                                    // account id.
                                    accountId = content.getString("account_id");
                                    // Success is code 0, with the account id stored under "msg".
                                    loginCallback.onFinished(0, new JSONObject().put("msg", accountId));
                                } else {
                                    // For any ret other than 1, and on a parse error below, a toast
                                    // is shown and loginCallback gets code 1.
                                    String msg = object.getString("msg");
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    loginCallback.onFinished(1, jsonData(msg));
                                }
                            } catch (JSONException e) {
                                // When the response cannot be parsed, the raw response text is
                                // shown in the toast.
                                Toast.makeText(activity, "发生错误,错误详情:" + response, Toast.LENGTH_SHORT).show();
                                loginCallback.onFinished(1, jsonData("登录失败"));
                            }
                        }
                    });
        }

        /**
         * 登录失败
         *
         * @param msg
         */
        @Subscribe(event = 5)
        private void loginFailure(String msg) {
            Log.e(TAG, "loginFailure: 登录失败  :" + msg);

            try {
                // Event-5 handler. The channel's message goes to loginCallback unchanged, with
                // code 1.
                loginCallback.onFinished(1, new JSONObject().put("msg", msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**************************************************登出*********************************************/

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // The logout events are only logged, and the caller of logout() never gets a callback.
            Log.d(TAG, "登出成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(TAG, "登出失败");
        }

        /************************************************初始化*********************************************/

        @Subscribe(event = 1)
        private void onInitSucc() {
            // Event 1 is only logged, so nothing tells the caller that init finished.
            Log.e(TAG, "loginFailure: 初始化成功");
        }


        /*********************************************支付回调*******************************************************/

        /**
         * 订单创建成功
         *
         * @param orderInfo 订单Info
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Event 7 only logs the order, and payCallback is not called here.
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                // The four pieces are appended with no separator, for example
                // 'orderId':'A1''orderAmount':'6.50'...
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.i(TAG, "此处为订单\u2f63成回调，客户端\u2f46\u2f40付成功回调，订单 是否成功以服务端回调为准: payCallback orderInfo = " + sb);
            }
        }


        /**
         * 订单取消，支付界面关闭
         *
         * @param orderInfo
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo)
        {
            // With order info, the caller gets code 32 and null data. Without it, the caller gets
            // code 33 with {"msg":"payMsg"}.
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.i(TAG, "\u2f40付界\u2faf关闭: payCallback orderInfo = " + sb);

                payCallback.onFinished(32, null);
            } else {
                payCallback.onFinished(33, jsonData("payMsg"));

            }
        }

        /**********************************************退出回调***********************************************/

        @Subscribe(event = 15)
        private void onExitSucc() {
            // Both fields are null-checked. If exit() was never called, the activity stored by
            // init is finished and no callback runs; otherwise exitCallback gets code 27 after
            // finish.
            Log.i(TAG, "SDK退出");
            if (activity != null) {
                activity.finish();
            }
            if (exitCallback != null) {
                exitCallback.onFinished(27, new JSONObject());
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            // Cancelling is only logged, and exitCallback is not called.
            Log.i(TAG, "放弃退出，继续游戏");
        }


        /**
         * The result always has a "msg" key. For example, jsonData(null) or jsonData("") gives
         * {"msg":""}, and jsonData("x") gives {"msg":"x"}. Exceptions are swallowed.
         */
        private JSONObject jsonData(String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "");
                if (!TextUtils.isEmpty(msg))
                    jsonObject.put("msg", msg);
            } catch (Exception e) {
            }
            return jsonObject;
        }
    }


    // Empty body, so order checks have no effect for this channel.
    @Override
    public void checkOrder(final Context context, final ICallback callback, final String payCode) {
    }

    @Override
    public String getAppid(Context context) {
        // Uses the context it is given, so unlike getAPPID it does not depend on init having
        // stored an activity.
        return Util.getMetaData(context, "UC_Game_id");// UC游戏id
    }

    /**
     * 渠道注销
     */
    @Override
    public void logout() {
        // Does nothing until init or exit has stored an activity. Copying the activity into a
        // final local pins the one current at call time, even if the field changes before the
        // Runnable runs.
        if (activity != null) {
            final Activity af = activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The result arrives as event 13 or 14, which are only logged.
                        UCGameSdk.defaultSdk().logout(af, null);
                    } catch (AliLackActivityException e) {
                        e.printStackTrace();
                    } catch (AliNotInitException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
