/*
 * Connects a WebView page to the native SDK for login, sign-up, payment, anti-indulgence and
 * game-list pages. The constructor captures the fragment's activity and calls addInterface, which
 * uses the integer type to pick which page handlers to register. Each handler parses the page's
 * JSON, updates preferences or shared fields, reports the event to the analytics and CPS plugins
 * and to PayManager's pay callback, and sometimes replies through the CallBackFunction.
 * Native-to-page pushes go through webview.callHandler. hasPaid, isFront and handler link the pay
 * handlers to the GameLife resume and pause hooks. The static fields fatigue_state, isFirstEnter
 * and isYsdkCanClose hold their values across instances.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.EmulatorUtils;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.Security;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.GameLife;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.plugin.XinShuCpsPlugin;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.GsonUtil;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.SPUtil;
import com.brivovex.sdk.union.util.ThirdSdkUniqueCommon;
import com.brivovex.sdk.union.util.Time;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements GameLife so the host can report resume and pause. onGameResume uses these to ask a
 * type 37 pay page to recheck its order after the user comes back from another app.
 */
public class JsWebviewInterface implements GameLife {

    /**
     * Preference file that holds one boolean per uid, recording whether the VIP link was opened
     * automatically after a successful payment.
     */
    public static final String SP_NAME = "JS_WEB_SP";
    private static final String TAG = "JsWebviewInterface";
    /**
     * Selects the handler set in addInterface. The value 37 also turns on the cancel report in
     * registReturnGameFunction and the delayed order check in onGameResume.
     */
    private int type = 0;
    private Activity activity;
    private String device_id;
    private JsHandle handle;
    private Handler handler;
    /**
     * Set by the first success report or by the first fail report. It is never cleared for this
     * instance, so one page reports only one pay outcome. A later fail or a later return-to-game
     * call will not override it.
     */
    private boolean hasPaid = false;
    /**
     * Cleared by onGamePause and set again by onGameResume. checkOrder reads it when its delayed
     * runnable runs, so a pause inside the delay cancels the check.
     */
    private boolean isFront = true;
    /**
     * orderSn, productCount and saveValue are written by the registInnerPurchaseFunction handler
     * in initPayYsdk. They are read later by ysdkInnerPurchaseFunctionSuc, so they always describe
     * the most recent purchase request.
     */
    private String orderSn;

    /**
     * Written only by the login-success handler, from anti_indulged_info. It is static, so a later
     * page instance, such as a bind-ID-card page, still sees the value from the login page. It
     * stays null until a login in this process has supplied it.
     */
    private static String fatigue_state;
    private int productCount;
    private String saveValue;

    private Fragment fragment;
    private WebViewBase webview;
    /**
     * Makes onGameResume ignore its first call, which is the resume that comes with the page
     * opening. Only later returns trigger the order check.
     */
    private boolean isFirstEnterPay = true;

    /**
     * The fragment must already be attached, because getActivity is read once here and every
     * handler uses that activity. All fields are assigned before addInterface runs, so the
     * handlers it registers never see a null webview or handle.
     */
    public JsWebviewInterface(int mType, Fragment fra, JsHandle h, WebViewBase webView) {
        type = mType;
        activity = fra.getActivity();
        handle = h;
        webview = webView;
        fragment = fra;
        addInterface();
    }

    /**
     * Opens the JS_WEB_SP private preference file. The post-payment handler uses it for its
     * per-uid VIP-link flag.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called from normalThirdSdkLogin when the third-party login returns code 0, with that
     * result's msg used as openId. ThirdSdkUniqueCommon maps the openId to an account for the
     * third-party app id. Code 229 pushes the returned data to the page's thirdPartyLogins
     * handler. Any other code closes the web container.
     */
    public void thirdLoginCallback(String openId) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openId, new ICallback() {
            @Override
            public void onFinished(final int code, final JSONObject data) {
                Log.d(TAG, "onFinished: mapThirdSDK login " + code);
                if (code == 229) {
                    webview.callHandler("thirdPartyLogins", data.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.d(TAG, "onCallBack: " + data);
                        }
                    });
                } else {
                    //失败的情况，关闭界面
                    WebActivityContainer.finshActivity();
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAPPID());
    }


    /**
     * Types that are not listed register nothing, so the page's calls go unanswered. Types 33 and
     * 80 are identical except that 80 calls initLoginInter(false), which leaves out the
     * third-party login handlers. Type 81 also pushes the current role info to the page right
     * away.
     */
    public void addInterface() {
        switch (type) {
            case 33:
                // The transparent background lets the game show behind the login page. Enabling
                // the drawing cache makes getDrawingCache return a bitmap of the view instead of
                // null.
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setDrawingCacheEnabled(true);
                // initObj pushes device and app data to the page before the login handlers are
                // registered. The page therefore gets its init data even if it has not called any
                // handler yet.
                initObj();
                initLoginInter();
                initUsercenterInter();
                initNewgameList();
                initAntiIndulgence();
                break;
            case 37:
                initUsercenterInter();
                initPayInter();
                initAntiIndulgence();
                break;
            case 65:
                initUsercenterInter();
                initAntiIndulgence();
                break;
            case 69:
                initUsercenterInter();
                break;
            case 70:
                initUsercenterInter();
                break;
            case 71:
                initUsercenterInter();
                initNewgameList();
                break;
            case 72:
                initNewgameList();
                initUsercenterInter();
                break;
            case 73:
                initAntiIndulgence();
                initNewgameList();
                break;
            case 80:
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setDrawingCacheEnabled(true);
                initObj();
                initLoginInter(false);
                initUsercenterInter();
                initNewgameList();
                initAntiIndulgence();
                break;
            case 81:
                initUsercenterInter();
                initNewgameList();
                sendTransferRoleInfo();
                break;
        }
    }

    /**
     * Turns LogModel's player-info map into a JSON object and pushes it to the page's
     * transferRoleInfo handler. The page's reply is only logged.
     */
    private void sendTransferRoleInfo() {
        HashMap<String, Object> map = LogModel.getPlayerInfo();
        JSONObject json = new JSONObject(map);
        webview.callHandler("transferRoleInfo", json.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", data);
            }
        });
    }

    /**
     * Registers the ID-card-binding result handler and the quit-game handler for the login, pay
     * and anti-indulgence page types.
     */
    private void initAntiIndulgence() {
        webview.registerHandler("registFinishedBindIDCardFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String close = jsonObject.optString("close");
                    String id_status = jsonObject.optString("id_status");
                    // Any bind result clears the guest state in two places: the is_guest flag in
                    // NorteriaConfig and the AntiAddiction singleton's guest field. This happens
                    // whatever id_status says.
                    SharedPreferences preferences = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("is_guest", false);
                    editor.apply();
                    if (AntiAddiction.getInstance() != null) {
                        AntiAddiction.getInstance().setIs_guest("");
                    }
                    // Only id_status "2" maps to is_adult "0". Every other value maps to "1",
                    // including a missing key, since optString returns an empty string. For
                    // example, {"id_status":"2"} gives "0" and {"id_status":"1"} gives "1".
                    String is_adult = id_status.equals("2") ? "0" : "1";
                    JSONObject json = new JSONObject();
                    json.put("is_adult", is_adult);
                    // The result goes to handle.handleAnti only when a login has set fatigue_state
                    // to something other than null, empty or "0". Without such a login the bind is
                    // recorded but the host is not told.
                    if (fatigue_state != null && (!"".equals(fatigue_state)) && !"0".equals(fatigue_state)) {
                        handle.handleAnti(json.toString());
                    }
                    // The page can ask for the activity to close by sending close "1". Any other
                    // value keeps the page open after the bind.
                    if ("1".equals(close)) {
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Finishes the activity and then kills this app's own process. That ends the whole game,
        // not just the web page.
        webview.registerHandler("registQuitGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.finish();
                int pid = android.os.Process.myPid();
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
        });
    }

    /**
     * Opens gameUrl with an ACTION_VIEW intent, so the system picks the browser or store app. If
     * gameUrl is missing, getString throws and the catch only logs, so nothing opens.
     */
    private void initNewgameList() {
        webview.registerHandler("gameOpenDownloads", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("gameUrl");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the {"msg": ...} object that is passed to pay callbacks. A null or empty desc leaves
     * msg as an empty string, so the key is always there. For example, jsonData("支付成功") gives
     * {"msg":"支付成功"}.
     */
    public JSONObject jsonData(String desc) {
        JSONObject info = new JSONObject();
        try {
            info.put("msg", "");
            if (!TextUtils.isEmpty(desc)) {
                info.put("msg", desc);
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Sets up the type 37 pay page. The Handler is created first so onGameResume can schedule
     * checkOrder. If PayManager has no basic params, the activity finishes before any pay handler
     * is registered.
     */
    private void initPayInter() {
        handler = new Handler();
        HashMap<String, Object> map = PayManager.getInstance().getBasicParams();
        if (map == null) {
            activity.finish();
            return;
        }
        JSONObject json = new JSONObject(map);
        // Sends PayManager's basic params to the page's registFunReportFunction handler as the pay
        // page's starting data. The reply is only logged.
        webview.callHandler("registFunReportFunction", json.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", data);
            }
        });
        // Reports order creation. DaLanSDKPlugin gets the raw string and JiYouCpsPlugin gets the
        // parsed object before the device fields are added. XinShuCpsPlugin is called after the
        // puts, so only it gets c_game_id, create_time, device_id, mac, ip and adid.
        webview.registerHandler("getOrdersInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface:", data);
                DaLanSDKPlugin.getInstance().order(data);
                try {
                    final JSONObject js = new JSONObject(data);
                    JiYouCpsPlugin.getInstance().order(js);
                    js.put("c_game_id", SDKManager.getInstance().getAppKey());
                    js.put("create_time", Time.formatSTime(new Date().getTime()));
                    js.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    js.put("mac", SDKManager.getInstance().getMACAddress());
                    js.put("ip", SDKManager.getInstance().getIpAddress());
                    js.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().order(activity, js);
                    // The TT check comes first, so the GDT branch runs only when TT is off. Both
                    // branches save the pending order as a LitePal OrderInfo row keyed by
                    // yw_order_sn, and the success handler deletes it by that number. If orderInfo
                    // is missing, getJSONObject throws and the outer catch also skips the CPS step
                    // below.
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {//今日头条
                        //预支付库
                        JSONObject jsonOd = js.getJSONObject("orderInfo");
                        //本地订单数据加入数据库
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setUid(js.optString("uid"));
                        orderInfo.setAccess_token(jsonOd.optString("access_token"));
                        orderInfo.setOrder_number(jsonOd.optString("yw_order_sn"));
                        orderInfo.setCreate_time(Time.unixTime());//获取当前时间的时间戳
                        // total_fee is divided by 100 before it is stored. For example, 648 is
                        // stored as "6.48". A missing total_fee becomes NaN from optDouble, so the
                        // stored text is "NaN".
                        double payFee = jsonOd.optDouble("total_fee") / 100d;
                        orderInfo.setTotal_fee(String.valueOf(payFee));
                        orderInfo.setProduct(jsonOd.optString("product"));
                        orderInfo.setProduct_id(jsonOd.optString("product_id"));
                        boolean isSucOd = orderInfo.save();
                        if (isSucOd) {
                            com.brivovex.sdk.union.common.Log.d("NorteRia - 头条", "存储本地数据OrderInfo表数据成功");
                        } else {
                            com.brivovex.sdk.union.common.Log.d("NorteRia - 头条", "存储本地数据OrderInfo表数据失败");
                        }
                    } else if (GDTSDKPlugin.getInstance().isGDT()) {
                        //预支付库
                        JSONObject jsonOd = js.getJSONObject("orderInfo");
                        //本地订单数据加入数据库
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setUid(js.optString("uid"));
                        orderInfo.setAccess_token(jsonOd.optString("access_token"));
                        orderInfo.setOrder_number(jsonOd.optString("yw_order_sn"));
                        orderInfo.setCreate_time(Time.unixTime());//获取当前时间的时间戳
                        double payFee = jsonOd.optDouble("total_fee") / 100d;
                        orderInfo.setTotal_fee(String.valueOf(payFee));
                        orderInfo.setProduct(jsonOd.optString("product"));
                        orderInfo.setProduct_id(jsonOd.optString("product_id"));
                        boolean isSucOd = orderInfo.save();
                        if (isSucOd) {
                            com.brivovex.sdk.union.common.Log.d("NorteRia - 广点通", "存储本地数据OrderInfo表数据成功");
                        } else {
                            com.brivovex.sdk.union.common.Log.d("NorteRia - 广点通", "存储本地数据OrderInfo表数据失败");
                        }
                    }
                    // This runs separately from the TT and GDT branches, whenever CpsSDKPlugin
                    // supplies an interface. When both apply, two rows with the same order_number
                    // are saved, and the success handler's deleteAll removes both. noEmpty cannot
                    // throw JSONException, so it needs its own catch.
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            try {
                                JSONObject jsonOd = js.getJSONObject("orderInfo");
                                //本地订单数据加入数据库
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setUid(js.optString("uid"));
                                orderInfo.setAccess_token(jsonOd.optString("access_token"));
                                orderInfo.setOrder_number(jsonOd.optString("yw_order_sn"));
                                orderInfo.setCreate_time(Time.unixTime());//获取当前时间的时间戳
                                double payFee = jsonOd.optDouble("total_fee") / 100d;
                                orderInfo.setTotal_fee(String.valueOf(payFee));
                                orderInfo.setProduct(jsonOd.optString("product"));
                                orderInfo.setProduct_id(jsonOd.optString("product_id"));
                                boolean isSucOd = orderInfo.save();
                                if (isSucOd) {
                                    com.brivovex.sdk.union.common.Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据成功");
                                } else {
                                    com.brivovex.sdk.union.common.Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webview.registerHandler("registUnionPayFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String access_token = jsonObject.optString("access_token");
                    String order_sn = jsonObject.optString("yw_order_sn");
                    String uid = UserManager.getInstance().getUserInfo().getUid();
                    String appKey = SDKManager.getInstance().getAppKey();
                    String sdkVersion = SDKManager.getInstance().getSdkVersion();
                    JSONObject payInfo = new JSONObject();
                    payInfo.put("access_token", access_token);
                    payInfo.put("order_sn", order_sn);
                    payInfo.put("os", "Android");
                    payInfo.put("uid", uid);
                    payInfo.put("jh_app_id", appKey);
                    payInfo.put("sdk_version", sdkVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The success report. hasPaid is set first, so a fail report or a return-to-game call that
        // comes later does not report again. The handler then reports the purchase to the TT or
        // GDT tracker, to CPS and to the third-party SDK. It then tells the game through the pay
        // callback with code 32, reports to the remaining plugins, and may open the VIP link.
        webview.registerHandler("registFunSuccessReportFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                hasPaid = true;
                com.brivovex.sdk.union.common.Log.d(TAG, "handler: 支付成功！hasPaid");
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {   //今日头条
                        // The getString and getInt calls throw when product, product_id or
                        // total_fee is missing. That skips every report below, including the code
                        // 32 callback, but the page still gets "true" because the reply sits
                        // outside the try.
                        String product = jsonObject.getString("product");
                        String product_id = jsonObject.getString("product_id");
                        int total_fee = jsonObject.getInt("total_fee");
                        //支付统计
                        UnionSDK.getInstance().getTTSDK().purchase(product, product, product_id, 1, "1", "RMB", true, total_fee);
                        //巨量引擎 - 内购上报接口
                        JSONObject jsP = new JSONObject();
                        jsP.put("content_type", product);
                        jsP.put("content_name", product);
                        jsP.put("content_id", product_id);
                        jsP.put("content_num", 1);
                        jsP.put("payment_channel", "1");
                        jsP.put("currency", "RMB");
                        jsP.put("is_success", true);
                        jsP.put("yw_order_sn", jsonObject.optString("yw_order_sn"));
                        jsP.put("currency_amount", total_fee);
                        TTUpdateData.getInstance().purchase(jsP);
                        // Removes this order's pending OrderInfo rows saved by getOrdersInfo, so
                        // they are not treated as unpaid. The size check skips deleteAll when no
                        // row matches.
                        List<OrderInfo> listOrder = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                        if (listOrder.size() > 0) {
                            LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                        }
                    } else if (GDTSDKPlugin.getInstance().isGDT()) {
                        GDTSDKPlugin.getInstance().purchase(jsonObject);//广点通
                        List<OrderInfo> listOrder = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                        if (listOrder.size() > 0) {
                            LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                        }
                    }
                    // total_fee goes to CPS as the page sent it. It is not divided by 100, unlike
                    // the value stored in OrderInfo. For example, 648 is reported here as 648.0.
                    final double purchaseAmount = jsonObject.getDouble("total_fee");
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            PayParameter payParameter = new PayParameter();
                            payParameter.setApp_role_id(jsonObject.optString("app_role_id"));
                            payParameter.setProduct_id(jsonObject.optString("product_id"));
                            payParameter.setProduct(jsonObject.optString("product"));
                            payParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            payParameter.setUser_id(jsonObject.optString("uid"));
                            // CPSType.PayType.get maps the page's pay_type string to the enum used
                            // by payResultEvent.
                            CPSType.PayType payType = CPSType.PayType.get(jsonObject.optString("pay_type"));    //支付方式
                            //上报支付事件。支付结果
                            com.brivovex.sdk.union.common.Log.i("付费成功,cps上报");
                            cpsSDKInterface.payResultEvent(jsonObject.optString("yw_order_sn"), true, purchaseAmount, payType, payParameter);
                            List<OrderInfo> listOrder = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                            if (listOrder.size() > 0) {
                                LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                            }
                        }
                    });
                    ThirdPartySDKImpl.getInstance().completionPayment(data);

                    // Code 32 with msg "支付成功" is what the game receives on success. The failure
                    // handler uses 33, the return handler uses 34 for a cancel, and initSDKPay
                    // passes through whatever code the SDK returns.
                    PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                    DaLanSDKPlugin.getInstance().pay(data);
                    JiYouCpsPlugin.getInstance().pay(jsonObject);
                    // These puts change the same object that DaLanSDKPlugin and JiYouCpsPlugin
                    // already received above. XinShuCpsPlugin then gets the device fields, and
                    // LingLingCpsPlugin also gets user_id copied from uid.
                    jsonObject.put("c_game_id", SDKManager.getInstance().getAppKey());
                    jsonObject.put("pay_time", Time.formatSTime(new Date().getTime()));
                    jsonObject.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    jsonObject.put("mac", SDKManager.getInstance().getMACAddress());
                    jsonObject.put("ip", SDKManager.getInstance().getIpAddress());
                    jsonObject.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().pay(activity, jsonObject);
                    jsonObject.put("user_id", jsonObject.optString("uid"));
                    LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "recharge");

                    // The key includes the uid, so each account is shown the VIP link at most
                    // once. For example, uid "1001" uses the key vip_link_look1001. Once that key
                    // holds true, later payments by that uid skip this whole block.
                    final String saveSPKey = "vip_link_look" + jsonObject.optString("uid");

                    if (!getSP(activity).getBoolean(saveSPKey, false)) {
                        try {
                            // If vip_link is missing, getString throws. The warning is logged and
                            // the floating menu is left unchanged. An empty vip_link is skipped
                            // without opening anything.
                            String vip_link = jsonObject.getString("vip_link");

                            if (!"".equals(vip_link)) {

                                try {
                                    // Any exception from parsing menu_list is caught here, so a
                                    // bad menu does not stop the VIP page from being scheduled.
                                    floatMenuList(jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The VIP page opens on the main thread after 4000 ms. The per-uid
                                // flag is written only when the runnable runs, so if the process
                                // ends before then, the link opens again on the next payment.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebActivityContainer.payVipServer(activity, vip_link);
                                        SharedPreferences.Editor editor = getSP(activity).edit();
                                        editor.putBoolean(saveSPKey, true);
                                        editor.apply();
                                    }
                                }, 4000);
                            }
                        } catch (JSONException e) {
                            com.brivovex.sdk.union.common.Log.w(TAG, "支付完成后" + e.getMessage());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page always gets "true" when a callback is given, even if parsing or
                // reporting failed above.
                if (function != null) {
                    function.onCallBack("true");
                }
            }

            // menu_list holds a JSON array string that Gson turns into a list of BtnData. That
            // list replaces the floating window's functions. A missing key only logs, but a Gson
            // parse error is not caught here and goes to the caller.
            private void floatMenuList(JSONObject jsonObject) {
                try {
                    String menu_list = jsonObject.getString("menu_list");

                    List<FloatButtonView.BtnData> btnDataList = GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                    }.getType());
                    FloatWindowSmallView.updateFunctions(btnDataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        // Reports failure with code 33 only while no outcome has been reported. It then sets
        // hasPaid, so repeated fail calls, or a fail after success, report nothing and get no
        // reply.
        webview.registerHandler("registFunFailFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!hasPaid) {
                    PayManager.getInstance().getPayCallback().onFinished(33, jsonData("支付失败"));
                    hasPaid = true;
                    if (function != null) {
                        function.onCallBack("true");
                    }
                }
            }
        });
        // When a third-party SDK is in use, initSDKPay registers registInnerPurchaseFunction so
        // purchases go through that SDK.
        if (ThirdPartySDKImpl.isUseThird()) {
            initSDKPay();
        }
    }


    /**
     * Registered for almost every page type. Only a type 37 pay page with no reported outcome and
     * a pay callback present tells the game about a cancel, with code 34. The handler then replies
     * "true" and closes the activity. It calls function without a null check.
     */
    private void initUsercenterInter() {
        webview.registerHandler("registReturnGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (type == 37
                        && !hasPaid
                        && PayManager.getInstance().getPayCallback() != null) {  //放弃支付
                    PayManager.getInstance().getPayCallback().onFinished(34, jsonData("取消支付"));
                }
                function.onCallBack("true");
                activity.finish();
            }
        });
    }

    /**
     * The default keeps the third-party login handlers. Type 80 calls the boolean overload with
     * false to leave them out.
     */
    private void initLoginInter() {
        initLoginInter(true);
    }

    /**
     * Registers the sign-up report handler and the login-success handler. When onThird is true and
     * a third-party SDK is in use, it also registers either the yyb login path with a one-time
     * automatic login, or the normal third-party login handler.
     */
    private void initLoginInter(boolean onThird) {
        // Handles the page's sign-up payload. The user name and password are passed to
        // SignUpPromptFragment. The sign-up is reported to TT or GDT, with TT checked first, and
        // then to DaLan, JiYou, LingLing, XinShu and CPS.
        webview.registerHandler("registScreenShotingFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> start");
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    final String userName = jsonObject.optString("user_name");
                    final String userID = jsonObject.optString("user_id");
                    String password = jsonObject.optString("password");
                    SignUpPromptFragment.signUpInfo(userName, password);
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {   //今日头条
                        com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> TT");
                        UnionSDK.getInstance().getTTSDK().register("account", true);
                        HashMap<String, String> paramsLogin = new HashMap<>();
                        paramsLogin.put("user_id", userID);
                        paramsLogin.put("plain_id", SDKManager.getInstance().getChannelId());
                        paramsLogin.put("imei", AndroidOSInfo.getIMEI(activity));
                        TTUpdateData.getInstance().register(paramsLogin);
                    } else if (GDTSDKPlugin.getInstance().isGDT()) {//广点通
                        com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> GDT");
                        HashMap<String, String> paramsLogin = new HashMap<>();
                        paramsLogin.put("user_id", userID);
                        paramsLogin.put("plain_id", SDKManager.getInstance().getChannelId());
                        paramsLogin.put("imei", AndroidOSInfo.getIMEI(activity));
                        GDTSDKPlugin.getInstance().register(paramsLogin);
                    }
                    DaLanSDKPlugin.getInstance().register();
                    JiYouCpsPlugin.getInstance().register();
                    // LingLingCpsPlugin gets the page's payload unchanged, tagged "register".
                    // XinShu instead gets the separate map built below, which adds device and time
                    // fields.
                    LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "register");
                    HashMap<String, String> registParams = new HashMap<>();
                    registParams.put("user_id", userID);
                    registParams.put("c_game_id", SDKManager.getInstance().getAppKey());
                    registParams.put("register_time", Time.formatSTime(new Date().getTime()));
                    registParams.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    registParams.put("mac", SDKManager.getInstance().getMACAddress());
                    registParams.put("ip", SDKManager.getInstance().getIpAddress());
                    registParams.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().register(activity, registParams);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            UserParameter userParameter = new UserParameter();
                            userParameter.setUserId(userID);
                            userParameter.setUserName(userName);
                            userParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            userParameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                            // The register event is reported as successful with the mobile
                            // register type. The raw page payload goes in as the last argument.
                            cpsSDKInterface.registerEvent(true, CPSType.RegisterType.mobile, null, userParameter, data);
                        }
                    });
                    com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> END");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Handles login success. It saves the anti-indulgence settings and passes the raw payload
        // to the host's JsHandle. It then reports the login to every plugin and refreshes the
        // floating menu and the bubble. It also updates the VIP state and may open the VIP push
        // page.
        webview.registerHandler("registLoginVerifySuccessFunction", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.i("loginSucc:" + data);
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    // This has its own try, so a missing anti_indulged_info does not stop the
                    // login. In that case fatigue_state keeps the value from an earlier login in
                    // the process.
                    try {
                        JSONObject antiIndulgedInfo = jsonObject.getJSONObject("anti_indulged_info");
                        activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit()
                                .putString("antiindulgence_dialog", antiIndulgedInfo.optString("antiindulgence_dialog")).apply();
                        fatigue_state = antiIndulgedInfo.getString("fatigue_state");
                    } catch (JSONException e) {
                        com.brivovex.sdk.union.common.Log.w(TAG, "handler: null == anti_indulged_info");
                    }
                    handle.handle(data);
                    DaLanSDKPlugin.getInstance().login(jsonObject.optString("user_id"));
                    // JiYouCpsPlugin is initialised here, right before its login report, rather
                    // than at startup.
                    JiYouCpsPlugin.getInstance().init();
                    JiYouCpsPlugin.getInstance().login(jsonObject.optString("user_id"));
                    LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "login");
                    HashMap<String, String> paramsLogin = new HashMap<>();
                    paramsLogin.put("user_id", jsonObject.optString("user_id"));
                    paramsLogin.put("c_game_id", SDKManager.getInstance().getAppKey());
                    paramsLogin.put("login_time", Time.formatSTime(new Date().getTime()));
                    paramsLogin.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    paramsLogin.put("mac", SDKManager.getInstance().getMACAddress());
                    paramsLogin.put("ip", SDKManager.getInstance().getIpAddress());
                    paramsLogin.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().login(activity, paramsLogin);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            LoginParameter loginParameter = new LoginParameter();
                            loginParameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                            loginParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            cpsSDKInterface.loginEvent(jsonObject.optString("user_id"), null, CPSType.LoginState.Success, loginParameter);
                        }
                    });
                    // Calls the helpers below. bubbleEvent catches its own JSON errors, but a Gson
                    // error from menu_list parsing is not caught by the outer JSONException catch.
                    floatMenuList(jsonObject);
                    bubbleEvent(jsonObject);

                    // Only the exact string "1" counts as VIP. A missing is_vip gives an empty
                    // string, so the user is treated as not VIP.
                    boolean isVIP = "1".equals(jsonObject.optString("is_vip"));
                    FloatButtonView.ClickState.setIsVIP(activity, isVIP);
                    if (isVIP && !FloatButtonView.ClickState.isVIP(activity)) {
                        FloatButtonView.ClickState.setIsVIPClick(activity, false);
                    }
                    // A non-empty vip_push opens on the main thread right away, on every login.
                    // Unlike the post-payment VIP link, there is no delay and no per-uid flag.
                    final String vip_push = jsonObject.optString("vip_push");
                    if(vip_push != null && !"".equals(vip_push)){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                WebActivityContainer.payVipServer(activity, vip_push);
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (function != null) {
                    function.onCallBack("true");
                }
            }

            private void floatMenuList(JSONObject jsonObject) {
                try {
                    String menu_list = jsonObject.getString("menu_list");
                    List<FloatButtonView.BtnData> btnDataList = GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                    }.getType());
                    FloatWindowSmallView.updateFunctions(btnDataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Shows the activity bubble unless the stored event has the same publish_at and was
            // already clicked. For example, a stored event with time 5 that was clicked, followed
            // by a new publish_at of 5, returns early. A new publish_at of 6 overwrites the stored
            // event as unclicked and shows the bubble.
            private void bubbleEvent(JSONObject jsonObject) {
                try {
                    JSONObject bubble_obj = jsonObject.getJSONObject("push_activity");
                    String url = bubble_obj.getString("url");
                    long publish_at = bubble_obj.getLong("publish_at");
                    SPUtil.BubbleEvent bubbleEvent = SPUtil.selectBubbleEvent(webview.getContext());
                    if (bubbleEvent != null && bubbleEvent.getTime() == publish_at && bubbleEvent.isClick())
                        return;
                    bubbleEvent = new SPUtil.BubbleEvent(url, publish_at, false);
                    SPUtil.saveBubbleEvent(webview.getContext(), bubbleEvent);
                    // The event was just built with clicked set to false, so this check always
                    // passes and the bubble always shows after the save.
                    if (!bubbleEvent.isClick()) {
                        FloatWindowSmallView.showBubble();
                    }
                } catch (JSONException e) {
                    Log.e("jsweb", "bubbleEvent: " + e.getMessage());
                }
            }
        });

        // The YYB status gets its own page handler plus an automatic login. Every other
        // third-party status gets the normalThirdSdkLogin handler.
        if (onThird && ThirdPartySDKImpl.isUseThird()) {
            if (ThirdPartySDKImpl.getStatus() == ThirdPartySDKImpl.StatueType.YYB) {

                webview.registerHandler("yybLogin", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        // The page must send the login channel as a decimal integer string.
                        // Integer.parseInt throws on anything else, and there is no catch here.
                        int channel = Integer.parseInt(data);

                        // The canYsdkLogin preference is set to true before the login starts.
                        new BasePreference(activity).setBoolean("canYsdkLogin", true);
                        ThirdPartySDKImpl.getInstance().login(channel);
                    }
                });

                com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + isFirstEnter);
                // isFirstEnter is static, so the automatic login runs once per process even when
                // more login pages are created. It is cleared right after the request starts, not
                // when it succeeds, so a failed attempt is not retried.
                if (isFirstEnter) {
                    ThirdPartySDKImpl.getInstance().setActivity(activity);
                    ThirdPartySDKImpl.getInstance().getMapThirdSdk(new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject data) {
                            // The automatic login goes on only for code 4113. The open_id from the
                            // SDK is mapped to an account, and code 229 pushes that account to the
                            // page with no reply handler.
                            if (code == 4113) {
                                try {
                                    String openid = data.getString("open_id");
                                    ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openid, new ICallback() {
                                        @Override
                                        public void onFinished(int code, JSONObject data) {
                                            com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + code + " " + data.toString());
                                            if (code == 229) {
                                                webview.callHandler("thirdPartyLogins", data.toString(), null);
                                            }
                                        }
                                    }, ThirdPartySDKImpl.getInstance().getAppid(activity));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    isFirstEnter = false;
                }
            } else {
                // On code 0, the result's msg is used as the openId for thirdLoginCallback. Codes
                // 1 and 2 close the web container, and any other code is ignored, so the page
                // stays open.
                webview.registerHandler("normalThirdSdkLogin", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        ThirdPartySDKImpl.getInstance().login(activity, fragment, new ICallback() {
                            @Override
                            public void onFinished(final int code, JSONObject data) {
                                if (code == 0) {
                                    try {
                                        thirdLoginCallback(data.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (code == 1
                                        || code == 2
                                        ) {
                                    WebActivityContainer.finshActivity();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Shared by all instances. See the automatic login in initLoginInter.
     */
    private static boolean isFirstEnter = true;

    /**
     * Collects device, network and app data into three parts: attributeReportParams, extra_data,
     * and the top-level postData. It sends postData to registJSInitial, and the page's reply
     * triggers LogModel.loginPageComplete. It then sends a signed identity object to
     * registYSDKUserUpdate. It also stores device_id in the field.
     */
    private void initObj() {
        JSONObject js = new JSONObject();
        JSONObject extra_data = new JSONObject();
        JSONObject postData = new JSONObject();
        String jh_channel = SDKManager.getInstance().getChannelId();
        device_id = DeviceInfo.getInstance(activity).getIMEI();
        String inip = IntenetUtil.getLocalIpAddress();
        String istablet = String.valueOf(AndroidOSInfo.isPad(activity));
        String network = IntenetUtil.getNetwork(activity);
        String op = AndroidOSInfo.getOperator(activity);
        Point point = ScreenUtils.getRealResolution(activity);
        // The resolution is written as width*height. For example, a real resolution of 1080 by
        // 2340 gives "1080*2340".
        String resolution = point.x + "*" + point.y;
        String bundle_id = activity.getPackageName();
        String devicetype = AndroidOSInfo.getSystemModel();
        String osversion = AndroidOSInfo.getAndroidVersion();
        String time = String.valueOf(System.currentTimeMillis());
        String uuid = SDKManager.getInstance().getDeviceId();
        // is_ysdk is "0" when ThirdPartySDKImpl.isYYB() is true and "1" otherwise.
        String is_ysdk = ThirdPartySDKImpl.isYYB() ? "0" : "1";
        String gameVersion = ApkInfo.getApkVersion(activity);
        final String appKey = SDKManager.getInstance().getAppKey();
        String sdkVersion = SDKManager.getInstance().getSdkVersion();

        SharedPreferences preferences = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // isUploadActive is "1" once is_upload_init is true in NorteriaConfig. Before that it is
        // an empty string, not "0".
        boolean isUploadInit = preferences.getBoolean("is_upload_init", false);
        String isActivie = "";
        if (isUploadInit) {
            isActivie = "1";
        }
        com.brivovex.sdk.union.common.Log.d("是否已经上报", isActivie);

        try {
            js.put("appid", appKey);
            js.put("bundleid", bundle_id);
            js.put("channelid", jh_channel);
            // Fields with no Android value are sent as the literal string "NULL", not as JSON
            // null.
            js.put("currencyamount", "NULL");
            js.put("device_id", device_id);
            js.put("devicetype", devicetype);
            js.put("idfv", "NULL");
            js.put("inip", inip);
            js.put("istablet", istablet);
            js.put("network", network);
            js.put("op", op);
            js.put("os", "android");
            js.put("osversion", osversion);
            js.put("resolution", resolution);
            js.put("sdkVersion", sdkVersion);
            js.put("time", time);
            js.put("transactionid", "NULL");
            js.put("uuid", uuid);
            js.put("what", "attribute");
            js.put("who", "NULL");
            js.put("zfmenttype", "NULL");
            js.put("zftype", "NULL");

            js.put("isUploadActive", isActivie);

            // wifiname stays null when there is no connection info. org.json's put with a null
            // value removes the key, so wifiname is then missing from both js and extra_data.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String wifiname = null;
            if (info != null) {
                wifiname = info.getSSID();
            }
            js.put("wifiname", wifiname);
            js.put("set_ums_wx_sdk", "1");
            extra_data.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
            extra_data.put("android_version", SDKManager.getInstance().getAndroidVersion());
            extra_data.put("device_id", DeviceInfo.getDeviceUUID());
            extra_data.put("device_name", DeviceInfo.getInstance(activity).getDeviceName());
            extra_data.put("imei", DeviceInfo.getInstance(activity).getIMEI());
            extra_data.put("ip_addr", IntenetUtil.getLocalIpAddress());
            extra_data.put("os", "Android");
            extra_data.put("jh_channel", SDKManager.getInstance().getChannelId());
            extra_data.put("sdk_version", SDKManager.getInstance().getSdkVersion());
            extra_data.put("wifiname", wifiname);
            String emulatorJson = EmulatorUtils.isEmulator(activity);
            JSONObject jsonObject = new JSONObject(emulatorJson);
            boolean isEmulator = (boolean) jsonObject.opt("isEmulator");
            // system_proprety is 2 when EmulatorUtils reports an emulator and 0 otherwise. The
            // value comes from the isEmulator field of the JSON string that EmulatorUtils returns.
            if (isEmulator) {
                extra_data.put("system_proprety", 2);
            } else {
                extra_data.put("system_proprety", 0);
            }
            // The page gets one object. It holds the attribute report and the extra device data as
            // nested objects, plus game version, app id, channel, SDK version, is_ysdk and
            // third_sdk_status at the top level.
            postData.put("attributeReportParams", js);
            postData.put("extra_data", extra_data);
            postData.put("game_version", gameVersion);
            postData.put("jh_app_id", appKey);
            postData.put("jh_channel", jh_channel);
            postData.put("sdk_version", sdkVersion);
            postData.put("is_ysdk", is_ysdk);
            postData.put("third_sdk_status", new BasePreference(activity).getBoolean("third_sdk_status", false));

            com.brivovex.sdk.union.common.Log.e(postData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("hahahahahahhahaha", "initObj: " + postData.toString());
        webview.callHandler("registJSInitial", postData.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {    // 回调
                com.brivovex.sdk.union.common.Log.i(data);
                LogModel.loginPageComplete(activity);
            }
        });

        // The sign is built from s = appKey + channel + time + uuid and the key from SdkInfo. The
        // first hash is generateMD5String(s + key), and the sign is generateMD5String(s + first
        // hash + key). For example, "a", "c", "t" and "u" give s = "acut". time is the same value
        // sent in registJSInitial.
        JSONObject obj = new JSONObject();
        try {
            obj.put("jh_app_id", appKey);
            obj.put("channel", jh_channel);
            obj.put("time", time);
            obj.put("device_id", uuid);
            String s = appKey + jh_channel + time + uuid;
            String key = SdkInfo.getInstance().getJhSign();
            String jiaMi1 = Security.generateMD5String(s + key);
            String sign = Security.generateMD5String(s + jiaMi1 + key);
            obj.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent with no reply handler, so the page's answer is not read.
        webview.callHandler("registYSDKUserUpdate", obj.toString(), null);
    }

    /**
     * Draws jsWebviewBase into its own drawing-cache bitmap and writes it as a PNG to
     * DCIM/Camera/<phoneName>.png on external storage. It then broadcasts a media scan so the
     * image appears in the gallery. It returns true only when compress succeeds. The quality value
     * 90 has no effect on PNG output.
     */
    private boolean savePhone(String phoneName, JsWebviewBase jsWebviewBase, Activity activity) {
        String storePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        Bitmap largeImage = jsWebviewBase.getDrawingCache();
        Canvas cavas = new Canvas(largeImage);
        jsWebviewBase.draw(cavas);
        File imageFile = new File(storePath, phoneName + ".png");
        File dirs = new File(storePath);
        if (!dirs.exists())
            dirs.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (largeImage.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imageFile);
                intent.setData(uri);
                activity.sendBroadcast(intent);
                return true;
            } else
                return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips the first resume. On later resumes it marks the page as in front and, on a type 37
     * page whose Handler was created by initPayInter, runs checkOrder after 2000 ms. Other page
     * types only update isFront.
     */
    @Override
    public void onGameResume() {
        if (isFirstEnterPay) {
            isFirstEnterPay = false;
        } else {
            isFront = true;
            if (type == 37) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkOrder();
                        }
                    }, 2000);
                }
            }
        }
    }


    /**
     * Clears isFront, so a checkOrder that is already scheduled does nothing when it runs while
     * the game is in the background.
     */
    @Override
    public void onGamePause() {
        isFront = false;
    }



    /**
     * Checks isFront again when the delayed runnable runs. If it is still true, it tells the page
     * to close its order frame and then to recheck the order state. The TT flag is passed as the
     * string "true" or "false", so the page knows whether to report to TT.
     */
    private void checkOrder() {
        if (isFront) {   //游戏返回到前台
            webview.callHandler("closeOrderFrame", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String responseData) {

                }
            });
            //是否是今日头条当前客户端
            String isTTSDK = String.valueOf(ThirdSdkInfo.TTinfo.isTtUp());
            com.brivovex.sdk.union.common.Log.d("JsWebviewInterface:", "前端检查订单方法checkOrderState");
            webview.callHandler("checkOrderState", isTTSDK, new CallBackFunction() {   //TT是否上报
                @Override
                public void onCallBack(String responseData) {

                }
            });
        }
    }

    /**
     * Maps a YYB openid to an account for the YYB app id. On code 229 it clears
     * Util.YYB_LOGIN_FIRST and pushes the account data to the page's thirdPartyLogins handler.
     * Other codes are ignored.
     */
    public void ysdkthirdPartyLogins(String openid, String error) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openid, new ICallback() {
            @Override
            public void onFinished(int code, final JSONObject data) {
                if (code == 229) {
                    Util.YYB_LOGIN_FIRST = false;
                    webview.callHandler("thirdPartyLogins", data.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAppid(activity));
    }


    /**
     * Set to false while an inner purchase waits for the third-party SDK, and back to true when
     * the SDK's first callback arrives. This applies in both initPayYsdk and initSDKPay.
     */
    public static boolean isYsdkCanClose = true;

    /**
     * Confirms the purchase with the order number, the currency value and the total_fee from the
     * last registInnerPurchaseFunction request. Only code 4352 makes the game's pay callback
     * report success with code 32.
     */
    private void ysdkInnerPurchaseFunctionSuc(final boolean isSuccess) {
        String ref = orderSn;
        String value = saveValue;
        final String num = String.valueOf(productCount);

        ThirdPartySDKImpl.getInstance().ysdkInnerPurchaseFunctionSuc(activity, ref, value, num, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject msg) {
                if (code == 4352) {
                    PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                }
            }
        });

    }

    /**
     * Handles a YSDK inner purchase. It saves the order fields and the user parameters, then asks
     * the SDK to check the order. Code 924 starts a recharge for saveValue, and a 4353 result from
     * that recharge is confirmed through ysdkInnerPurchaseFunctionSuc. Code 233 reports success
     * directly and closes the page.
     */
    public void initPayYsdk() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    final JSONObject obj = new JSONObject(data);
                    orderSn = obj.optString("order_sn");
                    // productCount holds total_fee as an integer. It is passed later as the num
                    // argument of ysdkInnerPurchaseFunctionSuc.
                    productCount = obj.optInt("total_fee");
                    int exchange_rate = obj.optInt("exchange_rate");
                    // saveValue = exchange_rate × total_fee / 100, truncated to an int. For
                    // example, total_fee 655 and exchange_rate 10 give 65.5, stored as "65". A
                    // missing total_fee makes getDouble throw, and the purchase stops at the
                    // catch.
                    int ysdkSaveValue = (int) (exchange_rate * (obj.getDouble("total_fee") / 100d));
                    saveValue = String.valueOf(ysdkSaveValue);

                    HashMap<String, String> paramsWx = new HashMap();
                    paramsWx.put("user_id", UserManager.getInstance().getUserInfo().getUid());
                    paramsWx.put("imei", AndroidOSInfo.getIMEI(fragment));
                    paramsWx.put("plain_id", SDKManager.getInstance().getChannelId());
                    ThirdPartySDKImpl.getInstance().setParams(paramsWx);
                    ThirdPartySDKImpl.getInstance().checkOrder(activity, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject msg) {
                            isYsdkCanClose = true;
                            // Both codes handled here first set isYsdkCanClose back to true. Any
                            // other code only does that, so the page stays open with no pay
                            // callback.
                            if (code == 924) {
                                ThirdPartySDKImpl.getInstance().recharge(activity, obj, "1", saveValue, false, null, "ysdkExt", new ICallback() {
                                    @Override
                                    public void onFinished(int code, JSONObject msg) {
                                        if (code == 4353) {
                                            ysdkInnerPurchaseFunctionSuc(true);
                                        }
                                    }
                                });
                            } else if (code == 233) {
                                PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                                activity.finish();
                            }
                        }
                    }, orderSn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Passes the page's raw purchase payload to ThirdPartySDKImpl.pay, and passes whatever code
     * the SDK returns straight to the game's pay callback. When the SDK returns null data, code 32
     * gets msg "支付成功" and any other code gets "unknown".
     */
    private void initSDKPay() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    ThirdPartySDKImpl.getInstance().pay(activity, data, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject data) {
                            isYsdkCanClose = true;
                            if (data == null) {
                                if (code == 32) {
                                    data = jsonData("支付成功");
                                } else {
                                    data = jsonData("unknown");
                                }
                            }
                            com.brivovex.sdk.union.common.Log.d("三方支付", "data=" + data.toString() + "\tcode=" + code);
                            PayManager.getInstance().getPayCallback().onFinished(code, data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
