/*
 * Hosts the SDK's web pages as fragments in one frame. These include login, the account center,
 * payment, custom-URL pages, anti-indulgence and gift pages. The static launchers store the
 * caller's ICallback in static fields and start this Activity with a "TYPE" extra plus a URL,
 * bundle or unique id. onCreate sizes the window from the configured orientation, maps TYPE to a
 * fragment flag and calls onFragmentChange, which builds a WebLoginFragment, feeds it size, extras
 * and callback through static setters, and swaps it in. Back presses inspect the static fragment
 * references to decide whether to finish and report a cancel. Lifecycle calls, new intents and
 * activity results are forwarded to ThirdPartySDKImpl, and file-chooser results go to the stored
 * upload callbacks.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.iapi.IBackPress;
import com.brivovex.sdk.union.ui.iapi.IFragmentChange;
import com.brivovex.sdk.union.ui.iapi.IShowFloatWidget;
import com.brivovex.sdk.union.ui.iapi.IimageChosser;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.AndroidBug5497Workaround;
import com.brivovex.sdk.union.util.FuncUtils;
import com.brivovex.sdk.union.util.IntenetUtil;

/**
 * Web Fragment容器
 */

public class WebActivityContainer extends Activity implements IFragmentChange,
        IBackPress, IShowFloatWidget, IimageChosser {

    // Fragment Manager
    private static FragmentManager fragmentManager;
    // Fragment Transaction
    private static FragmentTransaction fragmentTransaction;
    private static boolean isFirstTimeShowed = true;

    /**
     * Set by the launchers for actions 33 and 65 and by giftPage, showTrigAntiIndulgence and
     * thirdNoContainerLogin. It is handed to WebLoginFragment for fragment flags 16, 39, 32, 38
     * and 40, and receives onFinished(2, null) when the login page is backed out of.
     */
    private static ICallback loginCallback;
    /**
     * Filled by setPayCallback or an action-37 launch; the back-press cancel path for payment
     * reports through PayManager's callback instead.
     */
    private static ICallback payICallback;
    private static ICallback antiCallback;
    /**
     * Launch guard: becomes true after a TYPE 33 create adds the login fragment, and while true
     * any action-33 invokeAction returns without starting the Activity. It is cleared by
     * onBackPressed, onBackPress and onDestroy.
     */
    private static boolean isLoginUIShowed = false; // 标记登陆界面是否已经创建过一个，防止重复调用
    /**
     * Points at the most recently created instance, set in onCreate, so other classes can reach
     * the upload-callback storage through getIimageChosser.
     */
    private static IimageChosser iimageChosser;

    // 登陆页面
    private static WebLoginFragment loginFragment;
    // 绑定手机界面
    private static BindPhoneFragment bindPhoneFragment;
    // 我的界面
    private static WebLoginFragment useCenFragment;
    // 自定义界面
    private static WebLoginFragment cusCenFragment;
    // 切换账号界面
    private static StartSwitchFragment startSwitchFragment;
    // 激活界面
    private static AutoLoginFragment autoLoginFragment;
    // 忘记密码界面
    private static ForgetPwdFragment forgetFragment;
    // 引导注册界面
    private static SignUpPromptFragment screenShotsFragment;
    // 公告界面
    private static BulletinFragment bulletinFragment;
    // 支付页面
    private static WebLoginFragment payFragment;
    // 退出界面
    private static QuitFragment quitFragment;

    //开服表、VIP等页面
    private static WebLoginFragment newGameFragment;

    //游戏礼包
    private static WebLoginFragment giftFragment;

    /**
     * Single-URI file-chooser callback; onActivityResult delivers a result to it once and then
     * clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI file-chooser callback, consumed and cleared by onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;


    //防沉迷页面
    private static WebLoginFragment antiFragment;

    //礼包页面
    private static WebLoginFragment giftPackFragment;

    /**
     * Used both as the intent extra key set by thirdNoContainerLogin and as the key copied into
     * the login fragment's extra bundle for flag 39.
     */
    public static final String LOGIN_UNIQUEID = "uniqueId";
    /**
     * Intent extra keys shared by the launchers and onCreate/onFragmentChange; DIY_URL becomes the
     * fragment's PARAM_URL for most page types.
     */
    private static final String ACTION_PARAMS = "ACTION_PARAMS";
    private static final String DIY_URL = "DIY_URL";
    private static final String IS_FULLSCREEN = "IS_FULLSCREEN";
    /**
     * The TYPE extra of the launching intent (48 if the key is absent). It picks the fragment, is
     * copied into every fragment bundle as "type", and the value 70 makes the window fill the
     * screen.
     */
    private int type;

    /**
     * Last created instance, kept statically so finshActivity can close it from code that holds no
     * reference.
     */
    private static Activity mActivity;

    /**
     * Window size computed in onCreate and handed to each fragment through setHAndW.
     */
    private int width;
    private int height;
    /**
     * Aspect factor for the windowed layout: portrait uses height = width × 0.75, landscape uses
     * width = height ÷ 0.75.
     */
    public static final double rate = 0.75;

    public static void setPayCallback(ICallback iCallback) {
        payICallback = iCallback;
    }

    public static IimageChosser getIimageChosser() {
        return iimageChosser;
    }

    /**
     * Does nothing if no instance has been created yet.
     */
    public static void finshActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    //登陆和切换帐号
    public static void invokeAction(Context context, int action, Bundle params, ICallback iCallback) {
        // Action 33 returns early without starting anything while the login guard is set;
        // otherwise it stores the login callback. Action 65 also stores the login callback, 37
        // stores the pay callback, and any other action starts the Activity with the callback
        // ignored.
        switch (action) {
            case 33: {
                if (isLoginUIShowed) {
                    return;
                } else {
                    loginCallback = iCallback;
                }
            }
            break;

            case 65:
                loginCallback = iCallback;
                break;

            case 37:
                payICallback = iCallback;
                break;
        }
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", action);
        intent.putExtra(ACTION_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * Same callback routing as the Bundle overload, but it carries diyUrl as the DIY_URL extra,
     * which onFragmentChange reads as the page URL.
     */
    public static void invokeAction(Context context, int action, String diyUrl, ICallback iCallback) {
        switch (action) {
            case 33: {
                if (isLoginUIShowed) {
                    return;
                } else {
                    loginCallback = iCallback;
                }
            }
            break;

            case 65:
                loginCallback = iCallback;
                break;

            case 37:
                payICallback = iCallback;
                break;

        }
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", action);
        intent.putExtra(DIY_URL, diyUrl);
        context.startActivity(intent);
    }

    //支付（不需要回调）
    public static void invokeAction(Context context, int action, String diyUrl) {
        // Passes a null callback, so for actions 33, 65 and 37 this overwrites any previously
        // stored callback with null.
        invokeAction(context, action, diyUrl, null);
    }

    //特殊支付（VIP 开服等页面，不需要回调）
    public static void payVipServer(Context context, String diyUrl) {
        // TYPE 72 maps to fragment flag 37, a WebLoginFragment loading diyUrl; no callback field
        // is touched.
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", 72);
        intent.putExtra(DIY_URL,diyUrl);
        context.startActivity(intent);
    }

    //游戏礼包（登陆回调）
    public static void giftPage(Context context, String gift_url, boolean isFullScreen, ICallback iCallback) {
        // TYPE 81 maps to flag 40. Passing isFullScreen true selects the transparent layout and
        // makes the window cover the whole display.
        loginCallback = iCallback;
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", 81);
        intent.putExtra(DIY_URL, gift_url);
        intent.putExtra(IS_FULLSCREEN, isFullScreen);
        context.startActivity(intent);

    }

    //防沉迷（登陆回调）
    public static void showTrigAntiIndulgence(Context context, String antiUrl, ICallback iCallback) {
        // TYPE 73 maps to flag 38, whose fragment blocks the back button with a toast instead of
        // closing.
        loginCallback = iCallback;
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", 73);
        intent.putExtra(DIY_URL, antiUrl);
        context.startActivity(intent);
    }

    //无容器-第三方登陆（登陆回调）
    public static void thirdNoContainerLogin(Context context, String uniqueId, ICallback iCallback) {
        // TYPE 80 maps to flag 39, the login fragment with this uniqueId added to its extras.
        loginCallback = iCallback;
        Intent intent = new Intent();
        intent.setClass(context, WebActivityContainer.class);
        intent.putExtra("TYPE", 80);
        intent.putExtra(LOGIN_UNIQUEID,uniqueId);
        context.startActivity(intent);
    }

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    public static boolean isLoginUIShowed() {
        return isLoginUIShowed;
    }

    /**
     * Lets other classes set or clear the launch guard that action-33 launches check.
     */
    public static void setLoginUIStatus(boolean isShowed) {
        isLoginUIShowed = isShowed;
    }

    /*******************************************************************************************/

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // requestFeature must run before setContentView, otherwise Android throws, so it precedes
        // the layout choice below.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        boolean is_FullScreen = getIntent().getBooleanExtra(IS_FULLSCREEN, false);
        // Layouts are looked up by name in the host package at runtime; getIdentifier returns 0
        // when the name is not found.
        int layoutResID = getResources().getIdentifier("iyw_activity_web_container", "layout", getPackageName());

        // The full-screen flag only comes from giftPage; all other launches use the framed layout.
        if (is_FullScreen) {
            layoutResID = getResources().getIdentifier("iyw_activity_web_container_transparent", "layout",
                    getPackageName());
            setContentView(getResources().getIdentifier("iyw_activity_web_container_transparent", "layout",
                    getPackageName()));
        } else {
            setContentView(getResources().getIdentifier("iyw_activity_web_container", "layout", getPackageName()));
        }

        Log.d("WebActivityContainer >> :", "WebActivityContainer layoutResID is " + layoutResID);

        // Orientation is forced only below Android O and only when it differs from the configured
        // one; an exception is caught and printed so creation continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && getRequestedOrientation() != SdkInfo.getInstance().getOrientation()) {
            try {
                setRequestedOrientation(SdkInfo.getInstance().getOrientation());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AndroidBug5497Workaround.assistActivity(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, creation stops here. The window is not resized, no fragment is added,
        // mActivity and iimageChosser keep older values, and ThirdPartySDKImpl is not notified.
        if (null == bundle) {
            return;
        }
        // The default 48 matches no case in the switch below, so such a launch shows an empty
        // container.
        type = bundle.getInt("TYPE", 48);
        mActivity = this;
        iimageChosser = this;
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        // Deprecated Display size getters, hence the deprecation suppression on this method.
        int windowW = d.getWidth();
        int windowH = d.getHeight();

        // Portrait example: a display 1080 wide gives a width of 972 (× 0.9) and a height of 729
        // (972 × 0.75). TYPE 70 or full screen uses the whole display instead.
        if (SdkInfo.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            if (type != 70 && !is_FullScreen) {
                lp.width = (int) (windowW * 0.9f);
                width = lp.width;
                lp.height = (int) (width * rate);
                height = (int) (width * rate);
            } else {
                lp.height = windowH;
                height = windowH;
                lp.width = windowW;
                width = windowW;
            }
        } else {
            // Landscape example: a display 1080 high gives a height of 864 (× 0.8) and a width of
            // 1152 (864 ÷ 0.75).
            if (type != 70 && !is_FullScreen) {
                lp.height = (int) (windowH * 0.8f);
                height = lp.height;
                lp.width = (int) (height / rate);
                width = (int) (height / rate);
            } else {
                lp.height = windowH;
                height = windowH;
                lp.width = windowW;
                width = windowW;
            }
        }

        window.setAttributes(lp);

        // Maps the launch TYPE to an internal fragment flag: 33→16, 65→32, 70→33, 37→34, 69→35,
        // 71→36, 72→37, 73→38, 80→39, 81→40.
        switch (type) {
            case 33:
                if (isFirstTimeShowed) {
                    isFirstTimeShowed = false;
                }
                // Login starts from the stored user info bundle, so the fragment receives any
                // saved account details alongside the URL.
                Bundle extra = getLoginExtra();
                onFragmentChange(16, extra);
                // The guard is raised only after the login fragment is committed, and only for
                // TYPE 33, not for the no-container login (80).
                isLoginUIShowed = true;
                break;
            case 65:
                onFragmentChange(32, null);
                break;
            case 70:
                onFragmentChange(33, null);
                break;
            case 37:
                onFragmentChange(34, null);
                break;
            case 69:
                onFragmentChange(35, null);
                break;
            case 71:
                onFragmentChange(36, null);
                break;
            //开服表，VIP等
            case 72:
                onFragmentChange(37, null);
                break;
            //防沉迷
            case 73:
                onFragmentChange(38, null);
                break;
            //无容器-登陆
            case 80:
                onFragmentChange(39, null);
                break;
            case 81:
                onFragmentChange(40, null);
                break;
        }

        // The third-party SDK is notified after the fragment is set up and also receives the
        // launching intent.
        ThirdPartySDKImpl.getInstance().onCreate(this);
        ThirdPartySDKImpl.getInstance().handleIntent(getIntent());
    }

    private void sdkbeginInfoUpload() {
        //收集游戏及设备信息
        SharedPreferences shared = getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        String app_key = SdkInfo.getInstance().getAppKey();
        String channel_id = SDKManager.getInstance().getChannelId();
        String imei = AndroidOSInfo.getIMEI(this);
        String ip = IntenetUtil.getLocalIpAddress();
        String is_pad = String.valueOf(AndroidOSInfo.isPad(this));
        String mac = SDKManager.getInstance().getMACAddress();
        String net_work = IntenetUtil.getNetwork(this);
        String operator = AndroidOSInfo.getOperator(this);
        Point p = ScreenUtils.getRealResolution(this);
        String resolution = p.x + "*" + p.y;
        String pkg_name = getPackageName();
        String system_model = AndroidOSInfo.getSystemModel();
        String system_version = AndroidOSInfo.getAndroidVersion();
        String request_time = String.valueOf(System.currentTimeMillis());
        String user_id = shared.getString("last_user", "");
        String uuid = SDKManager.getInstance().getDeviceId();
        String android_id = AndroidOSInfo.getAndroidId(this);
    }

    /**
     * May return null; onFragmentChange then substitutes an empty Bundle.
     */
    private Bundle getLoginExtra() {
        return UserManager.getInstance().getStoredUSerInfo(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    @SuppressLint("NewApi")
    public void onFragmentChange(int fragmentFlag, Bundle extra) {
        // Each call opens a new transaction. Every branch creates a fresh WebLoginFragment and
        // sets its size, extras and sometimes its callback through static setters before the
        // replace, so those values must be set before commit. Each replace is added to the back
        // stack.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        String diyUrl = null;
        // Read from the launching intent, not from extra; it is null for launches made with the
        // Bundle overload of invokeAction.
        diyUrl = getIntent().getStringExtra(DIY_URL);
        switch (fragmentFlag) {
            // Flags 16 and 39 share the login branch; only 39 copies the unique id from the intent
            // extras.
            case 16:
            case 39:
                String unique_id = null;
                if (fragmentFlag == 39){
                    Bundle bundle = getIntent().getExtras();
                    unique_id = bundle.getString(LOGIN_UNIQUEID);
                }
                Log.d("WebActivityContainer ：", "change to LoginFragment");
                loginFragment = new WebLoginFragment();
                loginFragment.setHAndW(height, width);
                WebLoginFragment.setCallback(loginCallback);
                if (extra == null) {
                    extra = new Bundle();
                }
                // Overwrites any PARAM_URL already in the stored user bundle with the fixed login
                // URL.
                extra.putString("PARAM_URL", COMMON_URL.URL_LOGIN);
                extra.putInt("type", type);

                if (unique_id != null){
                    extra.putString(LOGIN_UNIQUEID,unique_id);
                }
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        loginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Flag 33 (TYPE 70) loads diyUrl in a full-screen window; no callback is handed to
            // WebLoginFragment here.
            case 33:
                cusCenFragment = new WebLoginFragment();
                cusCenFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", diyUrl);
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        cusCenFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Flag 32 (TYPE 65) loads diyUrl and is the only non-login branch here that receives
            // the login callback alongside the anti-indulgence and gift-pack branches.
            case 32:
                useCenFragment = new WebLoginFragment();
                useCenFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", diyUrl);
                extra.putInt("type", type);
                WebLoginFragment.setCallback(loginCallback);
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        useCenFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Payment always loads the fixed pay URL, regardless of any DIY_URL extra.
            case 34:
                payFragment = new WebLoginFragment();
                payFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", COMMON_URL.URL_PAY);
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        payFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Flags 36 and 37 (TYPE 71 and 72) share one branch and both load diyUrl.
            case 36:
            case 37:
                newGameFragment = new WebLoginFragment();
                newGameFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", diyUrl);
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        newGameFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Flag 35 comes from TYPE 69.
            case 35:
                giftFragment = new WebLoginFragment();
                giftFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", diyUrl);
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        giftFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Reads DIY_URL again from the intent, which gives the same value as diyUrl.
            case 38:
                antiFragment = new WebLoginFragment();
                antiFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", getIntent().getStringExtra(DIY_URL));
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                WebLoginFragment.setCallback(loginCallback);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        antiFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Flag 40 (TYPE 81, from giftPage) loads the gift URL and passes the login callback.
            case 40:
                giftPackFragment = new WebLoginFragment();
                giftPackFragment.setHAndW(height, width);
                if (extra == null) {
                    extra = new Bundle();
                }
                extra.putString("PARAM_URL", diyUrl);
                extra.putInt("type", type);
                WebLoginFragment.setExtra(extra);
                WebLoginFragment.setCallback(loginCallback);
                fragmentTransaction.replace(UIManager.getID(this, "yw_container_layout_main_frame"),
                        giftPackFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

        }
    }

    /**
     * 遮罩，防止事件穿透
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches at or beyond the decor view's edges are consumed. For example, with a 972-wide
        // decor, x = 0 or x = 972 returns true. Such touches never reach Activity.onTouchEvent,
        // which can finish a dialog-style window when it is touched outside.
        View decorView = getWindow().getDecorView();
        int screenWidth = decorView.getWidth();
        int screenHeight = decorView.getHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x <= 0 || y <= 0 || x >= screenWidth || y >= screenHeight) {
            return true;// 不能滑动消失
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        Log.e("WebActivityContainer onBackPressed.......................");
        // The guard is cleared on every back press, even when the anti-indulgence page keeps the
        // Activity open.
        isLoginUIShowed = false;
        Log.e("loginFragment != null && loginFragment.isVisible() = " + (loginFragment != null && loginFragment.isVisible()));
        Log.e("quitFragment != null && quitFragment.isVisible() = " + (quitFragment != null && quitFragment.isVisible()));
        Log.e("bindPhoneFragment != null && bindPhoneFragment.isVisible() = " + (bindPhoneFragment != null && bindPhoneFragment.isVisible()));
        // The checks run in a fixed order and the first match wins. The login page finishes, and
        // when a login callback exists it shows a toast and reports code 2 with null data.
        if (loginFragment != null && loginFragment.isVisible()) {
            Log.e("loginCallback != null = " + ((loginCallback != null && loginFragment.isVisible())));
            finish();
            if (loginCallback != null && loginFragment.isVisible()) {
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                loginCallback.onFinished(2, null);
            }
        } else if (useCenFragment != null && useCenFragment.isVisible()) {
            finish();
        } else if (cusCenFragment != null && cusCenFragment.isVisible()) {
            finish();
        } else if (giftFragment != null && giftFragment.isVisible()) {
            finish();
        } else if (newGameFragment != null && newGameFragment.isVisible()) {
            finish();
        } else if (payFragment != null && payFragment.isAdded()) {
            if (PayManager.getInstance().getPayCallback() != null) {
                PayManager.getInstance().getPayCallback().onFinished(
                        34, FuncUtils.jsonData("取消支付"));
            }
            finish();
        } else if (antiFragment != null && antiFragment.isVisible()) {
            Toast.makeText(this, "请选择其他操作", Toast.LENGTH_SHORT).show();
        } else if (giftPackFragment != null) {
            finish();
        } else {
            // No known page matched, so the default handling pops the back stack or finishes.
            super.onBackPressed();
        }

    }

    /**
     * 实现IBackPress(Activity中的返回操作)
     */

    @Override
    public void onBackPress() {
        // Called by fragments; it clears the guard and then runs the same back-press chain.
        isLoginUIShowed = false;

        onBackPressed();

    }

    @Override
    public void onShowFloatWidget() {
        UnionSDK.getInstance().onShowFloatWidget(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the guard here allows the next action-33 launch even when the Activity closed
        // without a back press.
        isLoginUIShowed = false;
        ThirdPartySDKImpl.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebLoginFragment static pause hook runs before the third-party SDK is paused;
        // onResume mirrors this order.
        WebLoginFragment.onGamePause();
        ThirdPartySDKImpl.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebLoginFragment.onGameResume();
        ThirdPartySDKImpl.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartySDKImpl.getInstance().handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdPartySDKImpl.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdPartySDKImpl.getInstance().onRestart(this);
    }

    @Override
    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    @Override
    public void setUploadMessage(ValueCallback<Uri> message) {
        this.mUploadMessage = message;
    }

    @Override
    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return mUploadMessageAboveL;
    }

    @Override
    public void setUploadMessageAboveL(ValueCallback<Uri[]> messageAboveL) {
        mUploadMessageAboveL = messageAboveL;
    }

    @SuppressWarnings("deprecation")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Handles only file-chooser request 10000 with a pending multi-URI callback.
        if (requestCode != 10000 || mUploadMessageAboveL == null)
            return;
        // Stays null on cancel or when no intent is returned, and a null value is still delivered
        // to the callback.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clipData = intent.getClipData();
                }
                // Multiple picked items come from ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any ClipData results with a single parsed URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always answered and then cleared, so each chooser request gets exactly
        // one reply.
        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every activity result goes to the third-party SDK first, whatever its request code.
        ThirdPartySDKImpl.getInstance().onActivityResult(requestCode, resultCode, intent);

        // 文件选择结果
        if (requestCode == 10000) {
            // Nothing is delivered when neither upload callback is pending.
            if (null == mUploadMessage && null == mUploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // When both callbacks are pending, the multi-URI one takes precedence and the
            // single-URI one is left untouched.
            if (mUploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }
}
