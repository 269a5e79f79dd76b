/*
 * Serves as the process-wide entry point of a game SDK. One eagerly created instance initializes,
 * once, the shared SdkInfo and DeviceInfo singletons, the local database and several CPS and
 * third-party plugins. It then fires asynchronous HTTP requests whose responses overwrite static
 * endpoint URLs in COMMON_URL and write settings into SharedPreferences. The Activity passed to
 * init is kept in a static field, and several getters dereference it or the static deviceInfo,
 * which stay null until init has run. The remaining methods are thin delegates for app, device and
 * channel data, plus a role report that maps server replies to callback codes.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.database.DBOpenHelper;
import com.brivovex.sdk.union.iapi.ISDKManager;
import com.brivovex.sdk.union.iapi.IUnionSDK;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.XinShuCpsPlugin;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.ChannelUtils;
import com.brivovex.sdk.union.util.FuncUtils;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both interface contracts are served by the single eager ourInstance; with the private
 * constructor, getInstance cannot return null or a second object.
 */
public class SDKManager implements ISDKManager, IUnionSDK {

    /**
     * Set by the first init call and not cleared anywhere in this class; its being non-null is
     * what turns later init calls into no-ops.
     */
    private static Activity context;
    private static DeviceInfo deviceInfo;
    private static SdkInfo sdkInfo;
    private static String TAG = "YOUYUN";
    private static String TIME = "time";
    private static String APP_ID = "app_id";
    private static String REYUN_SIGN = "sign";
    /**
     * Sent as sdk_version in the init request and folded into its MD5 sign, so a change here
     * changes both values together.
     */
    private static final String SDK_VERSION = "3.7.1";
    private static SDKManager ourInstance = new SDKManager();
    /**
     * Cached channel name; once it is non-empty, getChannelId returns it without reading the APK
     * again.
     */
    private String market;
    /**
     * Reassigned to the NorteriaConfig preferences whenever getExitNotice runs.
     */
    private SharedPreferences sp;

    public static SDKManager getInstance() {
        return ourInstance;
    }

    private SDKManager() {
    }

    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    @Override
    public void init(final Activity context, final ICallback callback) {
        // The static context doubles as the initialized flag. The first call stores it. Any later
        // call only logs, and it never invokes the callback it was given.
        if (SDKManager.context == null) {

            Log.i("union sdk init");
            Log.i("version: " + SDK_VERSION);

            // Although written through this, the target is the static field, so every caller of
            // getInstance shares this Activity from here on.
            this.context = context;
            //初始化SdkInfo信息
            SdkInfo.getInstance().initSdk(context);
            // Read after initSdk has run on the same singleton, and before the plugin setup below
            // uses getAppKey.
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            //初始化数据库
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
            // Requesting a writable database here makes the helper open it during init rather than
            // at the first query.
            dbOpenHelper.getWritableDatabase();
            //读取计费点信息
            initPayway();
            //大蓝平台
            DaLanSDKPlugin.getInstance().init(context);
            //聆聆cps
            LingLingCpsPlugin.getInstance().init(context);
            // activateApp is called only after init on the same plugin instance.
            LingLingCpsPlugin.getInstance().activateApp(context);
            //欣曙cps
            HashMap<String, String> cpsInitMap = new HashMap<>();
            // user_id goes out empty at startup. The device values below come from this class's
            // getters, which depend on deviceInfo being assigned a few lines above; moving this
            // block earlier would dereference null.
            cpsInitMap.put("user_id", "");//用户id
            cpsInitMap.put("c_game_id", SDKManager.getInstance().getAppKey());
            // The start time is taken from the current wall clock in milliseconds and formatted by
            // Time.formatSTime.
            cpsInitMap.put("start_time", Time.formatSTime(new Date().getTime()));
            cpsInitMap.put("device_id", deviceInfo.getIMEI());
            cpsInitMap.put("mac", SDKManager.getInstance().getMACAddress());
            cpsInitMap.put("ip", SDKManager.getInstance().getIpAddress());
            cpsInitMap.put("adid", SDKManager.getInstance().getAndroidId());
            XinShuCpsPlugin.getInstance().init(context, cpsInitMap);

            // The listener receives a non-null CPS implementation. It routes the plugin's OAID
            // request to DeviceInfo.getDeviceId, then calls initAct with the init Activity.
            CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                @Override
                public void noEmpty(@NonNull CPSSDKInterface cpsSdkInterface) {
                    cpsSdkInterface.initOaid(new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                        @Override
                        public void oaid(final CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                            SDKManager.deviceInfo.getDeviceId(new DeviceInfo.DeviceIdGetListener() {
                                @Override
                                public void result(String strOaid, boolean oaidStatus, String imei, String idStatus) {
                                    // All four values from DeviceInfo are passed through to the
                                    // plugin's callback unchanged and in the same order.
                                    stringOaidCallback.oaid(strOaid, oaidStatus, imei, idStatus);
                                }
                            });

                        }
                    });
                    cpsSdkInterface.initAct(context);
                }
            });


            //第三方SDK接入
            //获取显示信息，例如刘海
            int yStatus = SdkInfo.getInstance().getYsdkStatus(context);
            // getSdkStatus returns the stored preference at once. Its HTTP refresh finishes later,
            // so ThirdPartySDKImpl receives the value saved by an earlier run, not this run's
            // server answer.
            boolean isUseYYSDK = getSdkStatus(context);
            ThirdPartySDKImpl.setIsUseThird(isUseYYSDK);
            ThirdPartySDKImpl.setSDKStatus(yStatus);
            // This is called with an empty user_id at startup. The fetched exit text and image are
            // stored in "NorteriaConfig".
            getExitNotice(context, "");
            //初始化YSDK
            if (isUseYYSDK) {
                // isYYB selects the lifecycle path, which feeds UnionSDK's init Activity and its
                // launching intent. Otherwise gameInit is called on the Activity passed to init.
                if (ThirdPartySDKImpl.isYYB()) {
                    ThirdPartySDKImpl.getInstance().onCreate(UnionSDK.getInstance().getInitContext());
                    ThirdPartySDKImpl.getInstance().handleIntent(UnionSDK.getInstance().getInitContext().getIntent());
                } else {
                    ThirdPartySDKImpl.getInstance().gameInit(context);
                }
            }

            final String appkey = getAppKey();
            String jhSign = SdkInfo.getInstance().getJhSign();
            final String time_stamp = Time.unixTime();
            final String sdkVersion = getSdkVersion();
            // MD5 of jhSign, appkey, sdkVersion and time_stamp concatenated in that order with no
            // separators. The same appkey, version and timestamp are posted as parameters, so
            // changing the order or any one value on one side breaks the match.
            String sign = Cryptography.md5(jhSign + appkey + sdkVersion + time_stamp);   //用于校验sdkKey匹配正确
            String interfaceUrl = COMMON_URL.URL_INTERFACE;
            // Substring checks on the compiled-in interface URL only decide whether a toast is
            // shown. They do not change which endpoint is called.
            if (interfaceUrl.contains("gamevendor.example")) {
                Toast.makeText(context, "现在使用的是预发接口", Toast.LENGTH_LONG).show();
            } else if (interfaceUrl.contains("192.168.")) {
                Toast.makeText(context, "现在使用的是测试接口", Toast.LENGTH_LONG).show();
            }

            //初始化请求登录接口，并且读取当前域名信息
            OkHttpUtils
                    .post()
                    .url(COMMON_URL.URL_INTERFACE)
                    .addParams("jh_app_id", appkey)
                    .addParams("sdk_version", sdkVersion)
                    .addParams("time_stamp", time_stamp)
                    .addParams("is_native", "1")
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        // On a transport failure init still reports 64, so the caller continues
                        // with the COMMON_URL defaults. The bulletin fetch runs only when a
                        // callback was supplied.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                BulletinFragment.getBulletinUrl(context);
                            }
                        }

                        // Every response ends in the same 64 callback below, whether ret is 1, ret
                        // is something else, or parsing throws; only the URL overrides differ
                        // between these cases.
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int ret = jsonObject.getInt("ret");
                                if (1 == ret) {
                                    // All six getString reads happen before any assignment. A
                                    // missing key therefore throws before COMMON_URL is touched,
                                    // leaving every URL at its previous value.
                                    JSONObject contentJson = jsonObject.getJSONObject("content");
                                    String giftUrl = contentJson.getString("gift_url");//礼包URL
                                    String loginUrl = contentJson.getString("login_url");//登录URL
                                    String newGameUrl = contentJson.getString("new_game_url");//新游
                                    String payUrl = contentJson.getString("payment_url");//充值url
                                    String userCntUrl = contentJson.getString("personal_url");//会员地址
                                    String kefuUrl = contentJson.getString("customer_url");//客服地址
                                    //赋值URL
                                    COMMON_URL.URL_LOGIN = loginUrl;
                                    COMMON_URL.URL_PAY = payUrl;
                                    COMMON_URL.URL_GIFT = giftUrl;
                                    COMMON_URL.URL_NEWGAME = newGameUrl;
                                    COMMON_URL.URL_USER_CNTER = userCntUrl;
                                    COMMON_URL.URL_CUSTOMER = kefuUrl;
                                    Log.d("登录链接:", loginUrl);
                                    Log.d("登录链接AK:", appkey);
                                    //demo修改域名的弹框
                                    SharedPreferences demoUrlSp = context.getSharedPreferences("DemoUrlConfig", Context.MODE_PRIVATE);
                                    // A non-empty DemoUrl replaces only the login and pay URLs, by
                                    // appending fixed paths; the other four keep the server's
                                    // values. For a stored base B, login becomes B +
                                    // /h5sdk/apiYellowLogin and pay becomes B + /h5sdk/charge.
                                    String demoUrl = demoUrlSp.getString("DemoUrl", "");
                                    if (!TextUtils.isEmpty(demoUrl)) {
                                        COMMON_URL.URL_LOGIN = demoUrl + "/h5sdk/apiYellowLogin";//登录URL
                                        COMMON_URL.URL_PAY = demoUrl + "/h5sdk/charge";//充值url

                                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                        alert.setTitle("域名提示!!!");
                                        alert.setMessage("当前登录域名:" + COMMON_URL.URL_LOGIN + "\n当前支付域名：" + COMMON_URL.URL_PAY);
                                        alert.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        alert.show();
                                    }

                                    // Tested after the DemoUrl override, so a demo base that
                                    // starts with either prefix also raises the warning.
                                    if (COMMON_URL.URL_LOGIN.startsWith("http://172.16") || COMMON_URL.URL_LOGIN.startsWith("http://h5.gamevendor.example")) {
                                        // Posting to the main looper delays the warning until this
                                        // callback has returned. When both dialogs apply, the
                                        // warning is therefore shown after the domain dialog.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //弹窗警告
                                                showTipsDialog(context);
                                            }
                                        });
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                BulletinFragment.getBulletinUrl(context);
                            }
                        }
                    });
        } else {
            Log.d("SDKManager ：", "SDKManager init 不重复初始化");
        }
    }

    /**
     * Only the second prefix is tested. Any other login URL gets the else text, which assumes init
     * has already matched one of the two prefixes before calling here.
     */
    private void showTipsDialog(Activity context) {
        String tips = "";
        if (COMMON_URL.URL_LOGIN.startsWith("http://h5.gamevendor.example")) {
            tips = "  (预发环境:h5.gamevendor.example)";
        } else {
            tips = "  (前端测试环境 172.16)";
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("警告!!!");
        alert.setMessage("当前非正式环境!!!" + tips);
        alert.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Returns the cached third_sdk_status at once, defaulting to true unless SdkInfo's ysdk status
     * is 1. The GET then updates that preference and screen_bangs for later reads. Example:
     * nothing is stored and the ysdk status is 0, so this returns true; if the server then sends
     * ysdk_status 1, the next call returns false.
     */
    public boolean getSdkStatus(Context context) {
        final BasePreference sp = new BasePreference(context);
        boolean statusYYSdk = sp.getBoolean("third_sdk_status", 1 != SdkInfo.getInstance().getYsdkStatus(context));

        OkHttpUtils
                .get()
                .url(COMMON_URL.THIRD_SDK_STATUS + "/" + getAppKey(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            int ret = responseJson.getInt("ret");
                            if (1 == ret) {
                                JSONObject contentJson = responseJson.getJSONObject("content");
                                String os = contentJson.getString("os");
                                // An os value other than android leaves both preferences
                                // untouched.
                                if ("android".equals(os)) {
                                    // In day mode the server value is applied only once.
                                    // is_ysdk_day_status starts true and is set false on first
                                    // use, and nothing in this class sets it back. Later day-mode
                                    // responses therefore leave third_sdk_status as it is.
                                    if (contentJson.optBoolean("use_ysdk_day_status")) {
                                        boolean isYsdkDayStatus = sp.getBoolean("is_ysdk_day_status", true);
                                        //如果今天未弹出过
                                        if (isYsdkDayStatus) {
                                            // optInt yields 0 when the key is absent, and 0 maps
                                            // to true below. A day-mode reply without
                                            // ysdk_day_status therefore enables the third-party
                                            // SDK.
                                            int ysdk_day_status = contentJson.optInt("ysdk_day_status");
                                            //设置今天已经弹出过
                                            sp.setBoolean("is_ysdk_day_status", false);
                                            //ysdkStatus为0为使用ysdk登录
                                            sp.setBoolean("third_sdk_status", 0 == ysdk_day_status);
                                        }
                                    } else {
                                        // getInt throws when ysdk_status is missing. The catch
                                        // then also skips the screen_bangs write below.
                                        int ysdkStatus = contentJson.getInt("ysdk_status");
                                        //ysdkStatus为0为使用ysdk登录
                                        sp.setBoolean("third_sdk_status", 0 == ysdkStatus);
                                    }
                                    //初始化劉海屏狀態
                                    int screen_bangs = contentJson.optInt("screen_bangs");
                                    // optInt stores 0 when screen_bangs is absent, overwriting any
                                    // earlier value.
                                    sp.setInt("screen_bangs", screen_bangs);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return statusYYSdk;
    }

    /**
     * 获取退出提示信息
     *
     * @param context
     * @param user_id
     */
    public void getExitNotice(final Context context, String user_id) {
        // Rebinds the shared sp field on each call. The editor is captured here so the callback
        // writes to these same preferences.
        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        OkHttpUtils
                .post()
                .url(COMMON_URL.EXIT_NOTICE)
                .addParams("appkey", getAppKey())
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            int ret = responseJson.getInt("ret");
                            if (1 == ret) {
                                JSONObject dataJson = responseJson.getJSONObject("content");

                                // optString stores an empty string for a missing key, replacing
                                // whatever an earlier call saved.
                                editor.putString("exit_account", dataJson.optString("exit_account"));
                                editor.putString("exit_explain", dataJson.optString("exit_explain"));
                                editor.putString("exit_image", dataJson.optString("exit_image"));
                                // apply commits the three strings asynchronously. The image
                                // download below starts without waiting for that write.
                                editor.apply();

                                //获取图片并保存
                                getExitImage(dataJson.optString("exit_image"), context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the exit image URL as a Bitmap and passes it to saveImg. A failure is only printed,
     * and any image saved earlier stays on disk.
     */
    private void getExitImage(String exit_image, final Context context) {
        OkHttpUtils
                .get()
                .url(exit_image)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        saveImg(response, context);
                    }
                });
    }

    /**
     * Writes to one fixed path under filesDir/exitImage at quality 100, so each successful
     * download replaces the previous file. Returns the absolute path, or null if anything throws;
     * getExitImage ignores the return value.
     */
    private String saveImg(Bitmap bmp, Context context) {

        try {
            String path = context.getFilesDir().getAbsolutePath() + "/exitImage/";
            File appDir = new File(path);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            String fileName = "exitImage.png";
            File file = new File(path + fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private void infoUpload() {
        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        String appkey = SdkInfo.getInstance().getAppKey();
        String channel_id = getChannelId();
        String imei = AndroidOSInfo.getIMEI(context);
        String ip = IntenetUtil.getLocalIpAddress();
        String isPad = String.valueOf(AndroidOSInfo.isPad(context));
        String mac = getMACAddress();
        String net_type = IntenetUtil.getNetwork(context);
        String operator = AndroidOSInfo.getOperator(context);
        Point point = ScreenUtils.getRealResolution(context);
        String resolution = point.x + "*" + point.y;
        String packageName = context.getPackageName();
        String phoneType = AndroidOSInfo.getSystemModel();
        String phoneOs = AndroidOSInfo.getAndroidVersion();
        String time_stamp = String.valueOf(System.currentTimeMillis());
        String user_id = sp.getString("last_user", "");
        String uuid = getDeviceId();
        String android_id = AndroidOSInfo.getAndroidId(context);
    }

    /**
     * Runs during init after the static context is set, since ApkInfo.getApkVersion reads it. For
     * each thirdLibs entry with libs equal to 1, it enables TTinfo and sets its price rule and
     * init id and name; entries with other libs values are skipped.
     */
    private void initPayway() {
        OkHttpUtils
                .post()
                .url(COMMON_URL.SHOW_STATUS)
                .addParams("jh_app_id", getAppKey())
                .addParams("game_version", ApkInfo.getApkVersion(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.e("error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("wxpay invoke:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt turns a missing ret into 0, so a reply without ret is ignored
                            // rather than throwing.
                            int ret = jsonObject.optInt("ret");
                            if (1 == ret) {

                                // getJSONObject and getJSONArray throw if content or thirdLibs is
                                // absent, and getInt below throws on an entry without libs. Either
                                // case abandons every remaining entry.
                                JSONArray thirdLibs = jsonObject.getJSONObject("content").getJSONArray("thirdLibs");
                                for (int i = 0; i < thirdLibs.length(); i++) {
                                    JSONObject thirdLib = thirdLibs.getJSONObject(i);
                                    int libs = thirdLib.getInt("libs");
                                    //libs=1 为今日头条

                                    if (libs == 1) {
                                        ThirdSdkInfo.TTinfo.setTT(true);
                                        try {
                                            // A missing price_scope becomes the empty string,
                                            // which the JSONObject constructor rejects, as it
                                            // rejects any non-object text. The catch leaves the
                                            // rule unset, while setTT(true) above and setInit
                                            // below still take effect.
                                            JSONObject jsonObject1 = new JSONObject(thirdLib.optString("price_scope"));
                                            ThirdSdkInfo.TTinfo.setRule(jsonObject1);
                                        } catch (Exception e) {
                                            //price_scope 无法解析时忽略
                                        }
                                        // Absent fields reach setInit as 0 and the empty string.
                                        ThirdSdkInfo.TTinfo.setInit(thirdLib.optInt("sdk_unique_id"), thirdLib.optString("bundle_name"));
                                    }


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    /**
     * Resolves the key through the Context-taking SdkInfo lookup; getSdkStatus uses this form for
     * its request path.
     */
    public String getAppKey(Context context) {
        return SdkInfo.getInstance().getAppKey(context);
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    /**
     * Resolves the channel in order: the Walle reader, then ChannelUtils, then the literal debug,
     * caching the result in market. Example: with neither source giving a value, the result is
     * debug. NoGet is returned only when an exception escapes the outer block, and it is not
     * cached, so the next call tries again.
     */
    @Override
    public String getChannelId() {
        try {
            //多渠道打包增加
            Log.e("SDKManager>>1 : " + market + " ");
            try {
                if (TextUtils.isEmpty(market)) {
                    //代码获取值
                    market = WalleChannelReader.getChannel(context.getApplicationContext(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("多渠道打包获取渠道号异常>>1 : " + market);
            }
            if (TextUtils.isEmpty(market)) {
                market = ChannelUtils.getChannel(context.getApplicationContext(), "");
                Log.e("SDKManager>>2 : " + market);
            }
            if (TextUtils.isEmpty(market)) {
                market = "debug";
            }
            Log.e("SDKManager>>3 : " + market);
            return market;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NoGet";
    }

    public int getToutiaoAid() {
        return SdkInfo.getInstance().getToutiaoAid();
    }

    public String getToutiaoName() {
        return SdkInfo.getInstance().getToutiaoName();
    }

    /**
     * Looks up an extra key through WalleChannelReader using the static context, so it depends on
     * init having run.
     */
    public String getExtraInfo(String key) {
        return WalleChannelReader.get(context, key);
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceUUID();
    }

    public String getAndroidId() {
        // Dereferences deviceInfo directly, so calling it before init throws NullPointerException;
        // getIMEI below is the only device getter here that guards against that.
        return deviceInfo.getAndroidId();
    }

    public String getIMEI() {
        if (null == deviceInfo) {
            // Returns this literal text, not null, so callers always get a non-null string before
            // init.
            return "null deviceInfo";
        } else {
            return deviceInfo.getIMEI();
        }
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getIpAddress() {
        return deviceInfo.getIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // String concatenation converts the int API level to its decimal text.
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    /**
     * Posts the role fields with the current user's uid and access token. The callback gets 0 when
     * ret is 1, 1 for any other ret, and 17 for a transport error, an unparsable reply, or an
     * exception thrown while building the request.
     */
    public void updateRoleInfo(HashMap<String, String> roleInfo, final ICallback callback) {
        try {
            Log.d("SDKManager ：", "调用updateRoleInfo上报角色信息");
            // If building the request throws, for example because there is no current user, the
            // outer catch gives the callback 17.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            OkHttpUtils
                    .post()
                    .url(COMMON_URL.ROLE_UPDATE)
                    .addParams("user_id", userInfo.getUid())
                    .addParams("appkey", getAppKey())
                    .addParams("server_id", String.valueOf(roleInfo.get("server_id") == null ? "0" : roleInfo.get("server_id")))
                    .addParams("server_name", String.valueOf(roleInfo.get("server_name") == null ? "0" : roleInfo.get("server_name")))
                    .addParams("role_id", String.valueOf(roleInfo.get("role_id") == null ? "0" : roleInfo.get("role_id")))
                    .addParams("role_name", String.valueOf(roleInfo.get("role_name") == null ? "0" : roleInfo.get("role_name")))
                    .addParams("role_level", String.valueOf(roleInfo.get("level") == null ? "0" : roleInfo.get("level")))
                    .addParams("guild", String.valueOf(roleInfo.get("guild") == null ? "0" : roleInfo.get("guild")))
                    .addParams("money", String.valueOf(roleInfo.get("money") == null ? "0" : roleInfo.get("money")))
                    .addParams("access_token", userInfo.getAccessToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The error callback carries only the exception message under msg.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("msg", e.getMessage());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            if (callback != null) {
                                callback.onFinished(17, jsonObject);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Log.d("SDKManager ：", "调用updateRoleInfo上报角色信息返回结果" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // optInt makes a missing ret 0, which lands in the else branch and
                                // reports 1.
                                if (jsonObject.optInt("ret") == 1) {
                                    if (callback != null) {
                                        callback.onFinished(0, jsonObject);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFinished(1, jsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msg", e.getMessage());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                if (callback != null) {
                                    callback.onFinished(17, jsonObject);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // The exception message is wrapped by FuncUtils.jsonData before it is passed to
                // the callback.
                callback.onFinished(17, FuncUtils.jsonData(e.getMessage()));
            }
        }
    }

    /**
     * Returns the same constant that init sends and signs.
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }

}
