/*
 * Finds the SDK implementation registered for an app market by reflection, and records which login
 * channel the app runs on. setSDKStatus turns an integer code into a StatueType and rebuilds
 * COMMON_URL.URL_LOGIN from the host and that channel's query suffix. isYYB checks both the
 * third-party flag and that status. All state is static and shared by every caller. status stays
 * null until setSDKStatus runs. DefaultISDKFunction is an implementation whose methods do nothing.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdPartySDKImpl {
    private final static DefaultISDKFunction defaultSDK = new DefaultISDKFunction();
    private final static String TAG = "AppMarket-Log";
    private static StatueType status;
    private static boolean isUseThird = false;
    /**
     * Runs the reflective lookup again on every call; no result is cached.
     */
    public static ISDKFunction getInstance() {
        return getSDKInterface();
    }

    /**
     * 获取当前cp注册的sdk类
     * @return ISDKFunction
     */
    private static ISDKFunction getSDKInterface() {
        try {
            // The target must expose a public static no-argument getInstance, because it is
            // invoked with a null receiver.
            Class<?> aClass = Class.forName("com.norteria.appmarket.ThirdPartySDKImpl");
            Method getInstance = aClass.getMethod("getInstance");
            ISDKFunction iSDKFunction = (ISDKFunction) getInstance.invoke(null);
            Log.v(TAG, "getSDKInterface: 找到注册类：" + iSDKFunction.getClass().getSimpleName());
            return iSDKFunction;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Each of the four caught failures is logged and rethrown as an unchecked exception;
            // no fallback implementation is returned, so callers of getInstance fail when the
            // market class is absent.
            Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认YW ："+e.getMessage());
            throw new RuntimeException("没有设置应用市场！必须选择一个！",e);
        }

    }


    /**
     * The boolean field is autoboxed to Boolean on return.
     */
    public static Boolean isUseThird(){
        return isUseThird;
    }

    public static void setIsUseThird(boolean isUseThird) {
        Log.i(TAG, "setIsUseThird: 是否使用三方登录："+isUseThird);
        ThirdPartySDKImpl.isUseThird = isUseThird;
    }

    /**
     * Code 2 selects YYB and gives host + "h5sdk/apiYellowLogin?yybframe=found". An unknown code
     * such as 1 falls back to YW with an empty suffix, which drops the trailing slash of the
     * initial URL_LOGIN. URLs that COMMON_URL derived from URL_LOGIN at class load are not rebuilt
     * here.
     */
    public static void setSDKStatus(int code) {
        status = StatueType.select(code);
        COMMON_URL.URL_LOGIN = COMMON_URL.getHostName() + "h5sdk/apiYellowLogin"
                + status.getUrlParam();
    }

    public static StatueType getStatus() {
        return status;
    }

    /**
     * Before setSDKStatus runs, status is null, so the comparison is false and this returns false
     * even when the flag is set.
     */
    public static boolean isYYB() {
        return isUseThird() && getStatus() == ThirdPartySDKImpl.StatueType.YYB;
    }

    /**
     * getAPPID yields null, exit yields false, and init, login and pay have empty bodies.
     */
    public static class DefaultISDKFunction extends AbstractSDKFunction {
        @Override
        public String getAPPID() {
            return null;
        }

        @Override
        public boolean exit(Activity context, ICallback exitCallback) {
            return false;
        }

        @Override
        public void init(Application application) {

        }

        @Override
        public void init(Activity context) {

        }

        @Override
        public void login(Activity context, ICallback iLoginCallback) {

        }

        @Override
        public void pay(Activity context, String data, ICallback callback) {

        }

    }

    /**
     * Each channel pairs a numeric code with the query string appended to the login URL. Codes
     * skip 1, 15 and 20, and several channels have an empty suffix. VIVO and VIVO4_5 share the
     * same suffix.
     */
    public enum StatueType{

        //0      普通登录
        //3      华为登录
        //4      小米登录
        //5      OPPO登录
        //6      VIVO登录
        //7      UC登录
        //8      魅族登录
        //9      酷派登录
        //10     金立登录
        //11     联想登录
        //12     360登录
        //13     百度登录
        //14     微信小程序
        //16      头条小游戏
        //17      VIVO 小游戏
        //18      OPPO  小游戏
        //19      QQ小游戏
        //21      九游登录
        //22      VIVO 4/5 登录
        //23      华为4/0登录
        //24      三星登录

        YW(0,""),
        YYB(2,"?yybframe=found"),
        HuaWei(3,"?huaweiframe=found"),
        XiaoMi(4,"?huaweiframe=miui"),
        OPPO(5,"?huaweiframe=oppo"),
        VIVO(6,"?huaweiframe=vivo"),
        UC(7,""),
        MeiZui(8,"?huaweiframe=meizu"),
        KuPai(9,"?huaweiframe=coolpad"),
        JingLi(10,"?huaweiframe=jinli"),
        Lenovo(11,"?huaweiframe=lianxiang"),
        ThreeSixZero(12,"?huaweiframe=360"),
        BaiDu(13,"?huaweiframe=baidu"),
        WeCat_Applet(14,""),
        TouTiaoGame(16,""),
        VIVO_Game(17,""),
        OPPOGame(18,""),
        QQGame(19,""),
        NineGame(21,"?huaweiframe=jiuyou"),
        VIVO4_5(22,"?huaweiframe=vivo"),
        HUAWEI4_0(23,"?huaweiframe=huawei"),
        Samsung(24,"?huaweiframe=sanxing"),
        DouYu(25,"?huaweiframe=douyu"),
        FTNN(26,"?huaweiframe=4399"),
        SOGOU(27,"?huaweiframe=sogou"),
        TreeAnt(28,"?huaweiframe=treeAnt"),
        YunYou(29,"?huaweiframe=yunyou"),
        BugBug(30,"?huaweiframe=bugBug"),
        ;

        private final int code;
        private final String urlParam;

        StatueType(int code,String urlParam) {
            this.code = code;
            this.urlParam = urlParam;
        }

        /**
         * Scans values() in declaration order and returns the first matching code. Codes are
         * unique, so at most one entry matches. Any unmatched code, for example 15, is logged and
         * mapped to YW, so this never returns null.
         */
        public static StatueType select(int code) {
            for (StatueType type:
                 values()) {
                if (type.code == code) {
                    Log.i(TAG, "select: 指定渠道 " + type);
                    return type;
                }
            }
            Log.i(TAG, "select: 未找到指定渠道 " + code);
            return YW;
        }

        public String getUrlParam() {
            return urlParam;
        }
    }
}
