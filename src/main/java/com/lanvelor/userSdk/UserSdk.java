/*
 * Connects a Cocos2d-x game to the LWSDK channel SDK through static methods that the game and its
 * activity call. The game calls getInfo for channel and feature flags, then requests login,
 * account or role switching, payment, role reports and exit, passing its arguments as JSON
 * strings. onCreate reads the channel from manifest metadata, registers the logout, account and
 * real-name listeners and initialises the SDK. Results go back to the game through UserSdkHelper's
 * onLogin, onLogout, onPay and onFCM. JSON is parsed on the calling thread, and each SDK request
 * is posted to the UI thread.
 */
package com.lanvelor.userSdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so a single set of channel values and a single real-name listener serve
 * the whole process, and every SDK call uses whatever activity Cocos2dxHelper currently returns.
 */
public class UserSdk {

    /**
     * Log tag for this class; the init callbacks in onCreate log under a separate tag.
     */
    private static final String TAG = "User"; //Log

    /**
     * 渠道 / 子渠道号 / 平台名
     */
    private static String channel = ""; //渠道
    /**
     * Stays "0" until getInfo overwrites it from the "hd_subChannel" metadata; onCreate does not
     * read this key.
     */
    private static String subChannel = "0"; //子渠道
    /**
     * Empty until getInfo copies in "hd_pfName"; nothing else in this class reads it.
     */
    private static String pfName = "";

    //配置
    private static final boolean isSdkLogin = true; //SDK登录，false为C++自己带的登录
    /**
     * These flags are compile-time constants and, in this class, are read only by getInfo, which
     * hands them to the game so it can choose between the SDK flow and its own.
     */
    private static final boolean isPayGoods = true; //商品是否用SDK支付，false为C++自己带的支付
    private static final boolean isPayGold = true; //商币是否用SDK支付，false为C++自己带的支付
    private static final boolean isCustomQuit = true; //是否用SDK自己的退出界面，false为C++自己带的退出界面
    private static final boolean isDebugMode = false; //SDK是否使用调试模式

    /**
     * Null until a login result reports an unbound ID card; notifyFCM passes whatever is stored
     * here, so before that point it hands the SDK a null listener.
     */
    static LWCallBackListener realNameCallback; //防沉迷回调
    /**********************************SDK生命周期函数***********************************/

    public static void onCreate(Bundle savedInstanceState) {
        // Reads the channel first because both the splash branch below and the init success
        // callback compare it with "19".
        try {
            ApplicationInfo appInfo = Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(Cocos2dxHelper.getActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.get returns null for a missing key, and String.valueOf(null) gives the text
            // "null", so a manifest without "hd_channel" leaves channel as "null", not "".
            channel = String.valueOf(appInfo.metaData.get("hd_channel"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On channel "19" the splash starts here, before init; on every other channel it starts
        // only in init's onSuccess. Each path therefore shows it at most once per onCreate.
        if (channel.equals("19")) {
            LWSDK.getInstance().startSplashFragment(Cocos2dxHelper.getActivity(), true);

        }

        //SDK登出回调
        LWSDK.getInstance().setLogoutCallback(new LWLogoutCallback() {
            // The SDK's logout always reaches the game as a successful logout with the message
            // "noLogin".
            @Override
            public void logout() {
                UserSdkHelper.onLogout(UserSdkHelper.LOGOUT_RESULT_SUCCESS, "noLogin");
            }
        });

        //账号登录侦听
        LWSDK.getInstance().setAccountCallBackLister(Cocos2dxHelper.getActivity(), new LWCallBackListener() {

            // Parses the SDK's login payload and forwards it to the game. When the ID card is not
            // yet bound, it also installs the real-name listener that reports anti-addiction
            // results.
            @Override
            public void onSuccess(Object o) {
                try {
                    // A payload that is not valid JSON throws here, so neither the real-name
                    // listener nor onLogin is reached. optString returns "" for absent keys, so
                    // missing fields arrive at the game as empty strings.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String authroizeCode = jsonObject.optString("authorize_code"); //token
                    String xx_game_id = jsonObject.optString("xx_game_id"); //用户Id
                    // This local shadows the static channel field, so the channel carried in the
                    // login result goes only to the game and leaves the manifest channel
                    // untouched.
                    String channel = jsonObject.optString("channel"); //渠道号
                    String ext_info = jsonObject.optString("ext_info"); //CP额外参数信息
                    String xx_game_secret = jsonObject.optString("xx_game_secret");
                    String is_bind_ID_card = jsonObject.optString("is_bind_ID_card");//实名认证绑定标识，0为未绑定
                    String is_adult = jsonObject.optString("is_adult");//是否成年
                    Log.d(TAG, "onSuccess: xx_game_id=" + xx_game_id + ",ext_info=" + ext_info + ",is_bind_ID_card=" + is_bind_ID_card + ",is_adult=" + is_adult);

                    // Only the exact string "0" counts as unbound. An empty or missing flag skips
                    // the listener, and realNameCallback keeps its previous value.
                    if (is_bind_ID_card.equals("0")) {//未绑定实名认证，设置防沉迷回调
                        // onFCM takes a status and an adult flag: success sends "1" with the SDK's
                        // is_adult, and failure sends "0","0" whatever the error code.
                        realNameCallback = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    String is_adult = jsonObject.optString("is_adult");//是否成年
                                    Log.d(TAG, "is_bind_ID_card: is_adult=" + is_adult);
                                    UserSdkHelper.onFCM("1", is_adult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                UserSdkHelper.onFCM("0", "0");
                            }
                        };
                        // The same listener is stored in realNameCallback so that a later
                        // notifyFCM can hand it to showTrigAntiIndulgence.
                        LWSDK.getInstance().setRealNameCallbackListener(Cocos2dxHelper.getActivity(), realNameCallback);
                    }
                    // The authorize code fills both the second and third arguments of onLogin. The
                    // call is made whether or not the real-name listener was installed.
                    UserSdkHelper.onLogin(UserSdkHelper.LOGIN_RESULT_SUCCESS, authroizeCode, authroizeCode, ext_info, xx_game_id, channel, is_bind_ID_card, is_adult); //回调登录成功
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only failure code 104 is turned into a logout for the game; every other login
                // failure code is ignored and the game receives no callback.
                if (code == 104) {
                    UserSdkHelper.onLogout(UserSdkHelper.LOGOUT_RESULT_SUCCESS, "");//登录失败，登出
                }
            }
        });

        // 渠道初始化方法
        LWSDK.getInstance().init(Cocos2dxHelper.getActivity(), true, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Mirrors the check in onCreate so the splash is not started a second time on
                // channel "19".
                if (!channel.equals("19")) {
                    LWSDK.getInstance().startSplashFragment(Cocos2dxHelper.getActivity(), true);
                    Log.d("wzc", o.toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("wzc", "code = " + code + "msg = " + msg);
            }
        });

        // The SDK's own onCreate runs after the listeners and init call have been registered, and
        // it receives the activity's saved state unchanged.
        LWSDK.getInstance().onCreate(Cocos2dxHelper.getActivity(), savedInstanceState);
    }


    /**
     * This and the lifecycle methods that follow each forward one activity event to the SDK with
     * the current Cocos activity and do nothing else.
     */
    public static void onStart() {
        LWSDK.getInstance().onStart(Cocos2dxHelper.getActivity());
    }

    public static void onRestart() {
        LWSDK.getInstance().onRestart(Cocos2dxHelper.getActivity());
    }

    public static void onResume() {
        LWSDK.getInstance().onResume(Cocos2dxHelper.getActivity());
    }

    public static void onPause() {
        LWSDK.getInstance().onPause(Cocos2dxHelper.getActivity());
    }

    public static void onStop() {
        LWSDK.getInstance().onStop(Cocos2dxHelper.getActivity());
    }

    public static void onDestroy() {
        LWSDK.getInstance().onDestroy(Cocos2dxHelper.getActivity());
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        LWSDK.getInstance().onWindowFocusChanged(Cocos2dxHelper.getActivity(), hasFocus);
    }

    /**
     * Passes request and result codes through unchanged, so SDK screens that return results depend
     * on the host activity calling this.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LWSDK.getInstance().onActivityResult(Cocos2dxHelper.getActivity(), requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        LWSDK.getInstance().onNewIntent(Cocos2dxHelper.getActivity(), intent);
    }

    /**
     * Hands four Lua handler ids to UserSdkHelper in the order login, switch, pay, logout; this
     * class stores none of them.
     */
    public static void registerLuaFunc(int luaHandlerOnLogin, int luaHandlerOnSwitch, int luaHandlerOnPay, int luaHandlerOnLogout) {
        UserSdkHelper.registerLuaFunc(luaHandlerOnLogin, luaHandlerOnSwitch, luaHandlerOnPay, luaHandlerOnLogout);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LWSDK.getInstance().onRequestPermissionsResult(Cocos2dxHelper.getActivity(), requestCode, permissions, grantResults);
    }

    /**********************************SDK配置信息***********************************/
    public static String getInfo() {
        // Builds the configuration JSON with eight keys: channel, subChannel, pfName and the five
        // flags.
        JSONObject jsonObj = new JSONObject();
        try {
            // A missing package leaves the three fields at their earlier values instead of
            // aborting, so the JSON is still built from whatever they held.
            try {
                ApplicationInfo appInfo = Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(Cocos2dxHelper.getActivity().getPackageName(),
                        PackageManager.GET_META_DATA);
                // Re-reads the metadata on every call and overwrites the static fields, so getInfo
                // also refreshes channel for later use. A missing key becomes the text "null"
                // through String.valueOf.
                channel = String.valueOf(appInfo.metaData.get("hd_channel"));
                subChannel = String.valueOf(appInfo.metaData.get("hd_subChannel"));
                pfName = String.valueOf(appInfo.metaData.get("hd_pfName"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            jsonObj.put("channel", channel);
            jsonObj.put("subChannel", subChannel);
            jsonObj.put("pfName", pfName);
            jsonObj.put("isSdkLogin", isSdkLogin);
            jsonObj.put("isPayGoods", isPayGoods);
            jsonObj.put("isPayGold", isPayGold);
            jsonObj.put("isCustomQuit", isCustomQuit);
            jsonObj.put("isDebugMode", isDebugMode);
            // Booleans are written as JSON true/false and the three ids as strings, so the result
            // has the form {"channel":"…","subChannel":"…","isSdkLogin":true,…}.
            return jsonObj.toString(); //此处返回的为JSON格式字符串 例如：{"abc":"def"}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when JSONObject.put throws, so the game must treat a null result as an
        // error.
        return null;
    }

    /**********************************SDK用户相关***********************************/
    //渠道登录
    public static void login() {
        // Posted to the UI thread because the SDK shows its login screen. The null listener means
        // the result arrives only through the account listener registered in onCreate.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LWSDK.getInstance().login(Cocos2dxHelper.getActivity(), null);
            }
        });
    }

    public static void loginRsp(String type) {
    }

    /**
     * Expects JSON such as {"type":2}. The integer is passed straight to showTrigAntiIndulgence as
     * the trigger type, and realNameCallback is passed along as it stands.
     */
    public static void notifyFCM(String type) {
        try {
            JSONObject jsonObject = new JSONObject(type);
            // getInt throws JSONException on a missing or non-numeric "type", and the catch then
            // skips the SDK call.
            int quitType = jsonObject.getInt("type");
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().showTrigAntiIndulgence(Cocos2dxHelper.getActivity(), quitType, realNameCallback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void showFCM() {
    }

    /**
     * Asks the SDK to switch roles on the UI thread; this class sends the game no result for it.
     */
    public static void roleOut() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LWSDK.getInstance().switchRoles(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**********************************SDK用户相关***********************************/

    //渠道切换账号
    public static void switchAccount() {
        // Asks the SDK to switch accounts on the UI thread. The new login result comes back
        // through the account listener from onCreate.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LWSDK.getInstance().switchAccount(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * Expects "token", "account" and "userName". The "account" value is what the SDK receives as
     * the user id.
     */
    public static void initUserInfo(String type) {
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String token = jsonObject.getString("token");
            // getString throws if any of the three keys is missing, so a partial object never
            // reaches initUserInfo.
            final String userID = jsonObject.getString("account");
            final String userName = jsonObject.getString("userName");
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().initUserInfo(Cocos2dxHelper.getActivity(), token, userID, userName);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**********************************SDK支付相关***********************************/
    //该渠道使用商币充值，商品支付只记录日志
    public static void payGoods(String type) {
        // Every key is required: the first one missing throws JSONException, and the log line
        // below is skipped.
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String orderId = jsonObject.getString("orderId"); //订单号
            final double price = jsonObject.getDouble("price"); //价格
            final String notifyUrl = jsonObject.getString("notifyUrl"); //回调地址
            final String ext = jsonObject.getString("ext"); //自定义
            final String goodsId = jsonObject.getString("goodsId"); //商品Id
            final String goodsName = jsonObject.getString("goodsName"); //商品名称
            final String userId = jsonObject.getString("userId"); //用户Id
            final int serverId = jsonObject.getInt("serverId"); //区服Id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String playerId = jsonObject.getString("playerId"); //角色Id
            final String playerName = jsonObject.getString("playerName"); //角色名字
            final int playerLevel = jsonObject.getInt("playerLevel"); //角色等级

            // Logging is the only effect, so no onPay callback is produced for goods.
            Log.d(TAG, "payGoods: " + "orderId=" + orderId + ",price=" + price + ",notifyUrl=" + notifyUrl + ",ext=" + ext +
                ",goodsId=" + goodsId + ",goodsName=" + goodsName + ",userId=" + userId + ",serverId=" + serverId +
                ",serverName=" + serverName + ",playerId=" + playerId + ",playerName=" + playerName + ",playerLevel=" + playerLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the gold purchase on the calling thread and then submits the SDK payment on the UI
     * thread. A JSONException on any key means no payment and no onPay callback.
     */
    public static void payGold(String type) {
        try {
            JSONObject jsonObject = new JSONObject(type);
            // price is read as a whole number of yuan; a fractional JSON value such as 6.5 is
            // truncated to 6 by getInt.
            final int price = jsonObject.getInt("price"); //价格(元)
            final String vip = jsonObject.getString("vip"); //vip等级
            final String orderId = jsonObject.getString("orderId"); //订单号
            final double ratio = jsonObject.getDouble("ratio"); //比率
            final String notifyUrl = jsonObject.getString("notifyUrl"); //回调地址
            final String ext = jsonObject.getString("ext"); //自定义
            final String goldName = jsonObject.getString("goldName"); //商币名称
            final String goodsId = jsonObject.getString("goodsId"); //商币id
            final String userId = jsonObject.getString("userId"); //用户id
            // serverId must be numeric for getInt; it is then turned back into text because
            // setServerID takes a string, so 12 becomes "12".
            final String serverId = String.valueOf(jsonObject.getInt("serverId")); //区服id
            final String serverName = jsonObject.getString("serverName"); //区服名称
            final String playerId = jsonObject.getString("playerId"); //角色id
            final String playerName = jsonObject.getString("playerName"); //角色名称
            final String appName = jsonObject.getString("appName"); //游戏名称
            final int playerLevel = jsonObject.getInt("playerLevel"); //角色等级
            final String productNumber = jsonObject.getString("productNumber"); //产品号

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayParams payParams = new PayParams();
                    payParams.setRoleVipLevel(vip); //vip等级
                    payParams.setProductNumber(productNumber);
                    payParams.setGorder(orderId); //游戏订单编号
                    payParams.setServerID(serverId); // 游戏区服编号
                    payParams.setServerName(serverName); //游戏区服名
                    payParams.setRoleID(playerId); //角色ID
                    payParams.setRoleName(playerName); //角色名称
                    // Converts yuan to fen: a price of 30 becomes 3000. Values above 21474836 yuan
                    // overflow int.
                    payParams.setMoney(price * 100); // 金额（分） 如：100 == 1元
                    payParams.setRate(500); // 游戏内充值比率
                    payParams.setProductDesc("购买" + goldName); //商品详情名称
                    payParams.setProductId(goodsId); // 游戏商品编号
                    payParams.setProductName(goldName); // 商品名称
                    payParams.setNotifyUrl(notifyUrl);

                    // Appending "" turns the int level into a string, so a level of 35 becomes
                    // "35".
                    payParams.setRoleLevel(playerLevel + ""); //角色等级

                    Log.d(TAG, "payGoods: " + "orderId=" + orderId + ",serverId=" + serverId + ",playerId=" + playerId + ",playerName=" + playerName
                        + ",price=" + (price * 100) + ",goldName=购买" + goldName
                        + ",goodsId=" + goodsId + ",goldName=" + goldName
                        + ",notifyUrl=" + notifyUrl + ",productNumber=" + productNumber);

                    // The pay result is reported through UserSdkHelper.onPay, success with the
                    // SDK's result text and failure with its message.
                    LWSDK.getInstance().pay(Cocos2dxHelper.getActivity(), payParams, new LWCallBackListener() {
                        @Override
                        public void onSuccess(Object o) {
                            // o.toString() throws if the SDK passes a null result.
                            UserSdkHelper.onPay(UserSdkHelper.PAY_RESULT_SUCCESS, o.toString());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Any failure code maps to PAY_RESULT_FAIL; the code itself is dropped
                            // and only msg reaches the game.
                            UserSdkHelper.onPay(UserSdkHelper.PAY_RESULT_FAIL, msg);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**********************************数据上报相关***********************************/
    /**
     * @param type userId:用户ID
     *             sceneId:场景ID
     *             processId:扩展字段
     *             playerId:玩家ID
     *             playerName:玩家昵称
     *             playerLevel:玩家等级
     *             serverId:服务器ID
     *             serverName:服务器名称
     *             balance:作为帮派名称上报
     *             vip:vip等级
     *             roleTime:角色创建时间
     *             uplevelTime:角色等级变化时间
     *             currency:虚拟币
     *             power:战力
     *             totalmoney:累计充值金额
     */

    //创建角色
    public static void notifyCreateRole(String type) {
        // Reports a successful role creation. The five notify* methods below read the same keys
        // and fill GameRoleParams the same way; they differ only in the report type they set.
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String userId = jsonObject.getString("userId"); //用户id
            final String sceneId = jsonObject.getString("sceneId"); //场景id
            final String processId = jsonObject.getString("processId"); //流程id
            final String roleId = jsonObject.getString("playerId"); //角色id
            final String roleTime = jsonObject.getString("roleTime"); //角色创建时间
            // getString coerces JSON numbers to text, and parseInt then needs a value that fits in
            // int. 2147483647 parses, but a 13-digit value throws NumberFormatException, which the
            // JSONException catch does not handle.
            int _roleTime = Integer.parseInt(roleTime);
            final String uplevelTime = jsonObject.getString("uplevelTime"); //角色等级改变时间
            int _uplevelTime = Integer.parseInt(uplevelTime);
            final String roleName = jsonObject.getString("playerName"); //角色名
            final String level = jsonObject.getString("playerLevel");//玩家等级
            final String serverId = jsonObject.getString("serverId");//区服id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String balance = jsonObject.getString("balance"); // 帮派名称
            final String vip = jsonObject.getString("vip"); // vip等级

            final String currency = jsonObject.getString("currency");
            int _currency = Integer.parseInt(currency);
            final String power = jsonObject.getString("power");
            final String totalmoney = jsonObject.getString("totalmoney");
            // currency and totalmoney are converted to int, while level, vip and power are passed
            // to the SDK as strings.
            int _totalmoney = Integer.parseInt(totalmoney);

            // Built on the calling thread; only submitRoleInfo runs on the UI thread, which reads
            // the finished object.
            final GameRoleParams gameRoleParams = new GameRoleParams();
            // ROLE_CREATE_SUCCESS here marks this report as a creation event.
            gameRoleParams.setReportType(LWConstants.LogType.ROLE_CREATE_SUCCESS);//上报类型
            gameRoleParams.setRoleId(roleId); //角色id
            gameRoleParams.setRoleName(roleName);//角色名字
            gameRoleParams.setRoleLevel(level);//角色等级
            gameRoleParams.setRoleUnionName(balance);//帮会名字
            gameRoleParams.setServerId(serverId);//区服id
            gameRoleParams.setServerName(serverName);//区服名字
            gameRoleParams.setRoleCreateTime(_roleTime);//角色创建时间
            gameRoleParams.setRoleVipLevel(vip);//VIP 等级
            gameRoleParams.setRoleUpLevelTime(_uplevelTime);//角色等级改变时间

            gameRoleParams.setRoleBalance(_currency);//虚拟币
            gameRoleParams.setBattle_power(power);//战斗力
            gameRoleParams.setTotal_recharge(_totalmoney);//累计充值

            // Any exception above happens before this point, so a bad field means nothing is
            // submitted.
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().submitRoleInfo(Cocos2dxHelper.getActivity(), gameRoleParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录游戏
    public static void notifyEnterGame(String type) {
        // Reports entry into the game; the parsing and conversion rules are those of
        // notifyCreateRole.
        try {

            JSONObject jsonObject = new JSONObject(type);
            final String userId = jsonObject.getString("userId"); //用户id
            final String sceneId = jsonObject.getString("sceneId"); //场景id
            final String processId = jsonObject.getString("processId"); //流程id
            final String roleId = jsonObject.getString("playerId"); //角色id
            final String roleTime = jsonObject.getString("roleTime"); //角色创建时间
            int _roleTime = Integer.parseInt(roleTime);
            final String uplevelTime = jsonObject.getString("uplevelTime"); //角色等级改变时间
            int _uplevelTime = Integer.parseInt(uplevelTime);
            final String roleName = jsonObject.getString("playerName"); //角色名
            final String level = jsonObject.getString("playerLevel");//玩家等级
            final String serverId = jsonObject.getString("serverId");//区服id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String balance = jsonObject.getString("balance"); // 帮派名称
            final String vip = jsonObject.getString("vip"); // vip等级

            final String currency = jsonObject.getString("currency");
            int _currency = Integer.parseInt(currency);
            final String power = jsonObject.getString("power");
            final String totalmoney = jsonObject.getString("totalmoney");
            int _totalmoney = Integer.parseInt(totalmoney);

            final GameRoleParams gameRoleParams = new GameRoleParams();
            // ENTER_GAME is the only difference from the other role reports.
            gameRoleParams.setReportType(LWConstants.LogType.ENTER_GAME);//上报类型
            gameRoleParams.setRoleId(roleId); //角色id
            gameRoleParams.setRoleName(roleName);//角色名字
            gameRoleParams.setRoleLevel(level);//角色等级
            gameRoleParams.setRoleUnionName(balance);//帮会名字
            gameRoleParams.setServerId(serverId);//区服id
            gameRoleParams.setServerName(serverName);//区服名字
            gameRoleParams.setRoleCreateTime(_roleTime);//角色创建时间
            gameRoleParams.setRoleVipLevel(vip);//VIP 等级
            gameRoleParams.setRoleUpLevelTime(_uplevelTime);//角色等级改变时间

            gameRoleParams.setRoleBalance(_currency);//虚拟币
            gameRoleParams.setBattle_power(power);//战斗力
            gameRoleParams.setTotal_recharge(_totalmoney);//累计充值

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().submitRoleInfo(Cocos2dxHelper.getActivity(), gameRoleParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //等级变化
    public static void notifyLevelChange(String type) {
        // Reports a level change with the full role snapshot; the new level travels in the
        // "playerLevel" key.
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String userId = jsonObject.getString("userId"); //用户id
            final String sceneId = jsonObject.getString("sceneId"); //场景id
            final String processId = jsonObject.getString("processId"); //流程id
            final String roleId = jsonObject.getString("playerId"); //角色id
            final String roleTime = jsonObject.getString("roleTime"); //角色创建时间
            int _roleTime = Integer.parseInt(roleTime);
            final String uplevelTime = jsonObject.getString("uplevelTime"); //角色等级改变时间
            int _uplevelTime = Integer.parseInt(uplevelTime);
            final String roleName = jsonObject.getString("playerName"); //角色名
            final String level = jsonObject.getString("playerLevel");//玩家等级
            final String serverId = jsonObject.getString("serverId");//区服id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String balance = jsonObject.getString("balance"); // 帮派名称
            final String vip = jsonObject.getString("vip"); // vip等级

            final String currency = jsonObject.getString("currency");
            int _currency = Integer.parseInt(currency);
            final String power = jsonObject.getString("power");
            final String totalmoney = jsonObject.getString("totalmoney");
            int _totalmoney = Integer.parseInt(totalmoney);

            final GameRoleParams gameRoleParams = new GameRoleParams();
            // ROLE_UPGRADE marks the report as a level change.
            gameRoleParams.setReportType(LWConstants.LogType.ROLE_UPGRADE);//上报类型
            gameRoleParams.setRoleId(roleId); //角色id
            gameRoleParams.setRoleName(roleName);//角色名字
            gameRoleParams.setRoleLevel(level);//角色等级
            gameRoleParams.setRoleUnionName(balance);//帮会名字
            gameRoleParams.setServerId(serverId);//区服id
            gameRoleParams.setServerName(serverName);//区服名字
            gameRoleParams.setRoleCreateTime(_roleTime);//角色创建时间
            gameRoleParams.setRoleVipLevel(vip);//VIP 等级
            gameRoleParams.setRoleUpLevelTime(_uplevelTime);//角色等级改变时间

            gameRoleParams.setRoleBalance(_currency);//虚拟币
            gameRoleParams.setBattle_power(power);//战斗力
            gameRoleParams.setTotal_recharge(_totalmoney);//累计充值

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().submitRoleInfo(Cocos2dxHelper.getActivity(), gameRoleParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //创建角色的界面
    public static void notifyRoleCreatePage(String type) {
        // Reports that the role-creation page was shown; it needs the same complete JSON as the
        // other reports, including the numeric fields.
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String userId = jsonObject.getString("userId"); //用户id
            final String sceneId = jsonObject.getString("sceneId"); //场景id
            final String processId = jsonObject.getString("processId"); //流程id
            final String roleId = jsonObject.getString("playerId"); //角色id
            final String roleTime = jsonObject.getString("roleTime"); //角色创建时间
            int _roleTime = Integer.parseInt(roleTime);
            final String uplevelTime = jsonObject.getString("uplevelTime"); //角色等级改变时间
            int _uplevelTime = Integer.parseInt(uplevelTime);
            final String roleName = jsonObject.getString("playerName"); //角色名
            final String level = jsonObject.getString("playerLevel");//玩家等级
            final String serverId = jsonObject.getString("serverId");//区服id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String balance = jsonObject.getString("balance"); // 帮派名称
            final String vip = jsonObject.getString("vip"); // vip等级

            final String currency = jsonObject.getString("currency");
            int _currency = Integer.parseInt(currency);
            final String power = jsonObject.getString("power");
            final String totalmoney = jsonObject.getString("totalmoney");

            int _totalmoney = Integer.parseInt(totalmoney);

            final GameRoleParams gameRoleParams = new GameRoleParams();
            // ROLE_CREATE_PAGE distinguishes this report from the creation report.
            gameRoleParams.setReportType(LWConstants.LogType.ROLE_CREATE_PAGE);//上报类型
            gameRoleParams.setRoleId(roleId); //角色id
            gameRoleParams.setRoleName(roleName);//角色名字
            gameRoleParams.setRoleLevel(level);//角色等级
            gameRoleParams.setRoleUnionName(balance);//帮会名字
            gameRoleParams.setServerId(serverId);//区服id
            gameRoleParams.setServerName(serverName);//区服名字
            gameRoleParams.setRoleCreateTime(_roleTime);//角色创建时间
            gameRoleParams.setRoleVipLevel(vip);//VIP 等级
            gameRoleParams.setRoleUpLevelTime(_uplevelTime);//角色等级改变时间

            gameRoleParams.setRoleBalance(_currency);//虚拟币
            gameRoleParams.setBattle_power(power);//战斗力
            gameRoleParams.setTotal_recharge(_totalmoney);//累计充值

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().submitRoleInfo(Cocos2dxHelper.getActivity(), gameRoleParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //切换角色界面
    public static void notifyonServerPage(String type) {
        // Reports the server or role selection page and requires the same keys and int ranges as
        // the other notify* methods.
        try {
            JSONObject jsonObject = new JSONObject(type);
            final String userId = jsonObject.getString("userId"); //用户id
            final String sceneId = jsonObject.getString("sceneId"); //场景id
            final String processId = jsonObject.getString("processId"); //流程id
            final String roleId = jsonObject.getString("playerId"); //角色id
            final String roleTime = jsonObject.getString("roleTime"); //角色创建时间
            int _roleTime = Integer.parseInt(roleTime);
            final String uplevelTime = jsonObject.getString("uplevelTime"); //角色等级改变时间
            int _uplevelTime = Integer.parseInt(uplevelTime);
            final String roleName = jsonObject.getString("playerName"); //角色名
            final String level = jsonObject.getString("playerLevel");//玩家等级
            final String serverId = jsonObject.getString("serverId");//区服id
            final String serverName = jsonObject.getString("serverName"); //区服名字
            final String balance = jsonObject.getString("balance"); // 帮派名称
            final String vip = jsonObject.getString("vip"); // vip等级

            final String currency = jsonObject.getString("currency");
            int _currency = Integer.parseInt(currency);
            final String power = jsonObject.getString("power");
            final String totalmoney = jsonObject.getString("totalmoney");
            int _totalmoney = Integer.parseInt(totalmoney);

            final GameRoleParams gameRoleParams = new GameRoleParams();
            // SERVER_PAGE is the report type for this page.
            gameRoleParams.setReportType(LWConstants.LogType.SERVER_PAGE);//上报类型
            gameRoleParams.setRoleId(roleId); //角色id
            gameRoleParams.setRoleName(roleName);//角色名字
            gameRoleParams.setRoleLevel(level);//角色等级
            gameRoleParams.setRoleUnionName(balance);//帮会名字
            gameRoleParams.setServerId(serverId);//区服id
            gameRoleParams.setServerName(serverName);//区服名字
            gameRoleParams.setRoleCreateTime(_roleTime);//角色创建时间
            gameRoleParams.setRoleVipLevel(vip);//VIP 等级
            gameRoleParams.setRoleUpLevelTime(_uplevelTime);//角色等级改变时间

            gameRoleParams.setRoleBalance(_currency);//虚拟币
            gameRoleParams.setBattle_power(power);//战斗力
            gameRoleParams.setTotal_recharge(_totalmoney);//累计充值

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LWSDK.getInstance().submitRoleInfo(Cocos2dxHelper.getActivity(), gameRoleParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //其他界面
    public static void notifyOther(String type) {
    }

    //角色退出的时候
    public static void quit() {
        // Hands exit to the SDK on the UI thread; what follows depends on the SDK's exit handling,
        // and this class sends no result to the game.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LWSDK.getInstance().exit(Cocos2dxHelper.getActivity());
            }
        });
    }
}
