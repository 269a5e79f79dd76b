/*
 * Reports game lifecycle events (server page, role-creation page, role created, game entered,
 * level-up) to the backend as form POSTs and to several plugin and third-party reporters. The
 * integer log type passed to logReport selects which of these run. Entering the game also fetches
 * threshold rules from the server. Those rules fill the static ruleList and lineRuleMap, which
 * thresholdReport then uses on entry, level-up and types 384/385 to find which thresholds a role
 * has crossed since the last check. Each crossed threshold is signed and posted, and retried every
 * two seconds until the server answers ret 1. savePlayerInfo and getPlayerInfo keep a separate
 * static snapshot of player key-value pairs.
 */
package com.brivovex.sdk.union.model;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.util.HttpParam;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogModel {
    //边界规则列表
    private static final Map<Integer,LineRule> lineRuleMap = new HashMap<>();
    private static final String TAG = "logModel";
    /**
     * Its contents are replaced as a whole by savePlayerInfo and handed out by getPlayerInfo.
     */
    private static HashMap<String,String> playerInfoMap = new HashMap<>();


    /**
     * Null values are first replaced with "" in the caller's own map, so every reporter below sees
     * strings. Any exception in a branch is caught and printed at the end, which also skips the
     * reporters that follow it in the same case.
     */
    public static void logReport(int logType, final HashMap<String, String> params, Context ctx) {
        // Putting a new value under a key that already exists is not a structural change to the
        // HashMap, so doing it while iterating keySet does not break the loop.
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                params.put(key,"");
            }

        }
        Log.e("logreport  type:", logType+"<------->params:"+params.toString());
        try {
            // Shared by every branch below; the backend helpers (serverPage, roleCreate and so on)
            // return without sending anything when it is null.
            final String user_id = UserManager.getInstance().getUserInfo().getUid();
            // Any log type not listed falls through to default and reports nothing.
            switch (logType) {

                case 873: // 进入区服选择页
                    com.brivovex.sdk.union.common.Log.e("LogModel ："+"进入区服选择页");
                    serverPage(ctx, params, user_id);
                    // 大蓝进入区服选择页上报
                    DaLanSDKPlugin.getInstance().serverPage(user_id, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            cps.onSelectServerPage(user_id);
                        }
                    });
                    // 统一上报
                    ThirdPartySDKImpl.getInstance().onSelectServerPage(user_id, RoleParameter.create(params));
                    break;
                case 634:// 正式进入游戏
                    Log.e("LogModel ："+"正式进入游戏::", params.toString());
                    // The same map is passed as both params and log_params, so the enter-game POST
                    // carries every caller field on top of the common device info.
                    enterGame(ctx, params, user_id, params);
                    // 大蓝正式进入游戏上报
                    DaLanSDKPlugin.getInstance().enterGame(user_id, params);
                    JiYouCpsPlugin.getInstance().enterGame(user_id, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            cps.beginGame(user_id, RoleParameter.create(params));
                        }
                    });
                    // 统一上报
                    ThirdPartySDKImpl.getInstance().beginGame(user_id, RoleParameter.create(params));

                    break;

                case 141:// 进入角色创建页
                    com.brivovex.sdk.union.common.Log.d("LogModel ：", "进入角色创建页");
                    roleCreate(ctx, params, user_id);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            cps.onCreateRolePage(user_id);
                        }
                    });
                    // 统一上报
                    ThirdPartySDKImpl.getInstance().onCreateRolePage(user_id, RoleParameter.create(params));
                    break;
                case 353:// 角色创建成功时
                    com.brivovex.sdk.union.common.Log.d("LogModel ：", "角色创建成功时");
                    // As with enterGame, params doubles as log_params, so the backend receives
                    // every caller field.
                    roleCreateSuccess(ctx, params, user_id, params);
                    // TT上报角色创建
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {
                        // String.valueOf turns a role_id key that is absent into the text "null"
                        // instead of throwing.
                        UnionSDK.getInstance().getTTSDK().createRole(String.valueOf(params.get("role_id")));
                        TTUpdateData.getInstance().createRole(String.valueOf(params.get("role_id")));
                    }
                    SDKManager.getInstance().updateRoleInfo(params, null);
                    // 大蓝角色创建成功上报
                    DaLanSDKPlugin.getInstance().createRole(user_id, params);
                    // 极游角色创建成功上报
                    JiYouCpsPlugin.getInstance().createRole(user_id, params);
                    // 零零角色创建成功上报
                    LingLingCpsPlugin.getInstance().createRole(ctx, user_id, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            cps.roleCreateEvent(user_id, RoleParameter.create(params));
                        }
                    });
                    // 统一上报
                    ThirdPartySDKImpl.getInstance().roleCreateEvent(user_id, RoleParameter.create(params));

                    break;
                case 383:// 角色升级时
                    com.brivovex.sdk.union.common.Log.d("LogModel ：", "角色升级时");
                    // parseInt throws on an empty or non-numeric level; for example, "" throws,
                    // and the outer catch then skips every level-up report in this case, including
                    // thresholdReport.
                    int level = Integer.parseInt(String.valueOf(params.get("level")));
                    // TT上报角色升级
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {
                        UnionSDK.getInstance().getTTSDK().updateRole(level);
                        TTUpdateData.getInstance().updateRole(String.valueOf(params.get("level")));
                    }
                    SDKManager.getInstance().updateRoleInfo(params, null);
                    // Runs after the role info update, comparing the new level, recharge and power
                    // against the begin values kept from the previous check.
                    thresholdReport(params);
                    // 大蓝角色升级上报
                    DaLanSDKPlugin.getInstance().levelUp(user_id, params);
                    JiYouCpsPlugin.getInstance().levelUp(user_id, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            cps.roleUpgradeEvent(level, user_id, RoleParameter.create(params));
                        }
                    });
                    // 统一上报
                    ThirdPartySDKImpl.getInstance().roleUpgradeEvent(level, user_id, RoleParameter.create(params));

                    break;
                // These types only run the threshold check; no plugin or backend event is sent for
                // them.
                case 384:
                case 385:
                    thresholdReport(params);
                    break;
                default:
                    // 未处理的action类型....
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  登录页加载完成
     * @param ctx       上下文
     */
    public static void loginPageComplete(Context ctx) {
        // Only the common device and app fields are sent; the response is just logged, and errors
        // are printed.
        HashMap<String, String> params = getCommonInfo(ctx);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.LOGIN_PAGE_COMPLETE_LOG);
        postFormBuilder.params(params);
        RequestCall requestCall = postFormBuilder.build();
        StringCallback callBack = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                com.brivovex.sdk.union.common.Log.i(response);
            }
        };
        requestCall.execute(callBack);
    }

    /**
     *  进入区服选择界面
     * @param ctx       上下文
     * @param params    一些参数
     * @param user_id   用户Id
     */
    public static void serverPage(Context ctx, HashMap<String, String> params, String user_id) {
        // With no user id nothing is posted.
        if (user_id == null) {
            return;
        }
        // The request body is the common info plus user_id; none of the caller's params are added
        // here.
        HashMap<String, String> commonInfo = getCommonInfo(ctx);
        commonInfo.put("user_id", user_id);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.SERVER_PAGE_LOG);
        postFormBuilder.params(commonInfo);
        RequestCall requestCall = postFormBuilder.build();
        StringCallback callBack = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
            }
        };
        requestCall.execute(callBack);
    }

    /**
     *  进入角色创建页
     * @param ctx       上下文
     * @param params    一些参数
     * @param user_id   用户Id
     */
    public static void roleCreate(Context ctx, HashMap<String, String> params, String user_id) {
        if (user_id == null) {
            return;
        }
        String server_id = params.get("server_id");
        String server_name = params.get("server_name");
        com.brivovex.sdk.union.common.Log.d("LogModel>>roleCreate:", params.toString());
        // When either server field is missing or empty, a toast is shown and no request is made;
        // the caller still runs its plugin reports afterwards.
        if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
            Toast.makeText(ctx, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> commonInfo = getCommonInfo(ctx);
            commonInfo.put("user_id", user_id);
            commonInfo.put("server_id", server_id);
            commonInfo.put("server_name", server_name);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_LOG);
            postFormBuilder.params(commonInfo);
            RequestCall requestCall = postFormBuilder.build();
            StringCallback callBack = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                }
            };
            requestCall.execute(callBack);
        }
    }

    /**
     *  点击角色创建成功
     * @param ctx       上下文
     * @param params    一些参数
     * @param user_id   用户Id
     */
    public static void roleCreateSuccess(Context ctx, HashMap<String, String> params, String user_id, HashMap<String, String> log_params) {
        if (user_id == null) {
            return;
        }
        String server_id = params.get("server_id");
        String server_name = params.get("server_name");
        com.brivovex.sdk.union.common.Log.d("LogModel>>roleCreaSu:", params.toString());
        if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
            Toast.makeText(ctx, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> commonInfo = getCommonInfo(ctx);
            // The caller's fields go in after the common info and before the explicit puts. A
            // caller key can therefore overwrite a common field such as appkey, while user_id and
            // the server fields always win.
            commonInfo.putAll(log_params);
            commonInfo.put("user_id", user_id);
            commonInfo.put("server_id", server_id);
            commonInfo.put("server_name", server_name);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_SUCCESS_LOG);
            postFormBuilder.params(commonInfo);
            RequestCall requestCall = postFormBuilder.build();
            StringCallback callBack = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                }
            };
            requestCall.execute(callBack);
        }
    }

    /**
     * Holds the raw rules from the last rules response with ret 1; while it is empty,
     * thresholdReport returns at once.
     */
    private static List<Rule> ruleList = new ArrayList<>();

    /**
     *  进入游戏
     * @param ctx       上下文
     * @param params    一些参数
     * @param user_id   用户Id
     */
    public static void enterGame(Context ctx, HashMap<String, String> params, String user_id, HashMap<String, String> log_params) {
        if (user_id == null) {
            return;
        }
        String server_id = params.get("server_id");
        String server_name = params.get("server_name");
        // An empty or absent value counts as 0. These three numbers become the starting begin of a
        // LineRule when its condition type is seen for the first time. A non-numeric value throws
        // here, before any POST, and logReport catches it.
        long enterLevel = Long.parseLong(TextUtils.isEmpty(params.get("level"))?"0":params.get("level"));
        long enter_power = Long.parseLong(TextUtils.isEmpty(params.get("battle_power"))?"0":params.get("battle_power"));
        long enter_recharge = Long.parseLong(TextUtils.isEmpty(params.get("total_recharge"))?"0":params.get("total_recharge"));
        Log.e("LogModel>>enterGame:", params.toString());
        if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
            Toast.makeText(ctx, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
        } else {
            try {
                HashMap<String, String> commonInfo = getCommonInfo(ctx);
                commonInfo.putAll(log_params);
                commonInfo.put("user_id", user_id);
                commonInfo.put("server_id", server_id);
                commonInfo.put("server_name", server_name);
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.ENTER_GAME_LOG);
                postFormBuilder.params(commonInfo);
                RequestCall requestCall = postFormBuilder.build();
                StringCallback callBack = new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "ok enterGame");
                    }
                };
                requestCall.execute(callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**
             * 仅enterGame的时候
             */
            HashMap<String, String> sdk_map = new HashMap<>();
            sdk_map.put("appkey", SDKManager.getInstance().getAppKey());
            OkHttpUtils.post()
                    .url(COMMON_URL.SDKPACKETS_RULE)
                    .addParams("appkey", SDKManager.getInstance().getAppKey())
                    .addParams("sign", HttpParam.SDKSign(sdk_map, "=", "YOUR_SIGN_KEY"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e(TAG, "sdkpackets_ruleResponse: "+jsonObject.toString());
                                int ret = jsonObject.getInt("ret");
                                // Any other ret leaves the previous ruleList and lineRuleMap
                                // untouched.
                                if (ret == 1) {
                                    // The list is cleared before parsing, so a parse failure
                                    // partway through leaves only the rules read so far.
                                    ruleList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Rule rule = new Rule();
                                        rule.setCondition_type(Integer.parseInt(object.getString("condition_type")));
                                        rule.setRelationship(object.getString("relationship"));
                                        rule.setThreshold(object.getString("threshold"));
                                        ruleList.add(rule);
                                    }
                                    if (ruleList.size() < 1) return;

                                    for (int i = 0; i < ruleList.size(); i++) {
                                        Rule rule = ruleList.get(i);
                                        int condition_type = rule.getCondition_type();
                                        // An existing LineRule keeps its begin and its thresholds;
                                        // only condition types seen for the first time take their
                                        // start from this entry's values.
                                        LineRule lineRule = lineRuleMap.get(condition_type);
                                        if (lineRule == null) {
                                            lineRule = new LineRule();
                                            if (condition_type == LineRule.LEVEL_KEY) {
                                                // Level 1 starts at 0, so an inclusive threshold of
                                                // 1 counts as crossed (1 > 0 and 1 <= 1) on the
                                                // check below. At level 5, begin is 5, and
                                                // thresholds up to 5 are treated as already passed.
                                                if (enterLevel == 1) {
                                                    lineRule.setBegin(enterLevel - 1);
                                                }else {
                                                    lineRule.setBegin(enterLevel);
                                                }
                                            } else if (condition_type == LineRule.RECHARGE_KEY) {
                                                lineRule.setBegin(enter_recharge);
                                            }else if (condition_type == LineRule.BATTLE_POWER_KEY) {
                                                lineRule.setBegin(enter_power);
                                            }
                                            lineRuleMap.put(condition_type,lineRule);
                                        }

                                        // A relationship containing both ">" and "=" (such as
                                        // ">=") goes to the inclusive set vs. Exactly ">" goes to
                                        // the strict set onlyBig. Any other relationship adds
                                        // nothing, though the LineRule is still created. HashSet
                                        // storage collapses a threshold that repeats across
                                        // responses.
                                        if (rule.getRelationship().contains("=") && rule.getRelationship().contains(">")) {
                                            // Long.valueOf throws on a non-numeric threshold; the
                                            // catch below then abandons the remaining rules and
                                            // skips the threshold check.
                                            lineRule.getVs().add(Long.valueOf(rule.getThreshold()));
                                            // 包含等于时不用减1
                                            lineRule.setNeedSubOne(false);
                                        } else if (">".equals(rule.getRelationship())) {
                                            lineRule.getOnlyBig().add(Long.valueOf(rule.getThreshold()));
                                            lineRule.setNeedSubOne(true);
                                        }
                                    }
                                    //检测边界
                                    thresholdReport(params);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * For each condition type that has a LineRule, calc lists the thresholds lying between the
     * stored begin and the current value, each is uploaded, and begin then moves to the current
     * value. For example, with a level rule where vs = {10, 20} and begin = 5, a report at level
     * 22 uploads 10 and 20 and sets begin to 22; a later report at level 25 uploads nothing.
     */
    private static void thresholdReport(HashMap<String, String> params) {
        if (ruleList.size() < 1) return;
        String server_id = params.get("server_id");
        String server_name = params.get("server_name");
        String req_role_id = params.get("role_id");
        String req_role_name = params.get("role_name");
        String _lv = params.get("level");
        long req_level;
        // Unlike recharge and power below, level parsing is not guarded. A non-numeric level
        // throws out of this method into the caller's catch before any type is checked.
        req_level = Long.parseLong(_lv == null || "".equals(_lv) ? "0" : _lv);
        LineRule lineRule = lineRuleMap.get(LineRule.LEVEL_KEY);
        if (lineRule != null) {
            // calc returns the LineRule's own reused list, which thresholdUpload consumes
            // completely before the next calc call on that rule.
            List<Long> thresholdList = lineRule.calc(req_level);
            thresholdUpload(server_id, server_name, req_role_id, req_role_name, LineRule.LEVEL_KEY, thresholdList, req_level);
            //设置起始值为当前值
            lineRule.setBegin(req_level);
        }
        //充值
        long req_recharge;
        String _recharge = params.get("total_recharge");
        try {
            req_recharge = Long.parseLong(_recharge == null || "".equals(_recharge) ? "0" : _recharge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A malformed value counts as 0, so the check still runs, and begin becomes 0.
            req_recharge = 0;
        }
        LineRule rechargeRule = lineRuleMap.get(LineRule.RECHARGE_KEY);
        if (rechargeRule != null) {
            List<Long> thresholdList = rechargeRule.calc(req_recharge);
            thresholdUpload(server_id, server_name, req_role_id, req_role_name, LineRule.RECHARGE_KEY, thresholdList, req_recharge);
            rechargeRule.setBegin(req_recharge);
        }

        //战力
        long req_power;
        String _power = params.get("battle_power");
        try {
            req_power = Long.parseLong(_power == null || "".equals(_power) ? "0" : _power);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            req_power = 0;
        }
        LineRule powerRule = lineRuleMap.get(LineRule.BATTLE_POWER_KEY);
        if (powerRule != null) {
            List<Long> thresholdList = powerRule.calc(req_power);
            thresholdUpload(server_id, server_name, req_role_id, req_role_name, LineRule.BATTLE_POWER_KEY, thresholdList, req_power);
            powerRule.setBegin(req_power);
        }

    }

    /**
     * Each threshold becomes a separate signed request; an empty list sends nothing.
     */
    private static void thresholdUpload(String server_id, String server_name, String req_role_id, String req_role_name, int thresholdKey, List<Long> thresholdList, long value) {
        if (thresholdList.size() > 0) {
            for (Long threshold : thresholdList) {
                updateThreshold(server_id, req_role_id, req_role_name, server_name, thresholdKey, threshold);
            }
        }
    }

    /**
     * The server id is sent under the key server_num. user_id is read again from UserManager
     * rather than passed in.
     */
    private static void updateThreshold(String server_num, String role_id, String role_name, String server_name, int condition_type, long threshold) {
        String user_id = UserManager.getInstance().getUserInfo().getUid();
        HashMap<String, String> params = new HashMap<>();//参数
        params.put("appkey", SDKManager.getInstance().getAppKey());
        params.put("server_num", server_num);
        params.put("role_id", role_id);
        params.put("condition_type", String.valueOf(condition_type));
        params.put("threshold", String.valueOf(threshold));
        params.put("user_id", user_id);
        params.put("role_name", role_name);
        params.put("server_name", server_name);
        // The sign is computed from the map before sign is added, so it covers every other field.
        params.put("sign", HttpParam.SDKSign(params, "=", "YOUR_SIGN_KEY"));
        uploadThresholdReport(params, condition_type);
    }

    /**
     * Posts one threshold report. On a network error, or on a response whose ret is not 1, the
     * same params are posted again after 2000 ms, with no retry limit. A response that cannot be
     * parsed is only logged and is not retried.
     */
    private static void uploadThresholdReport(final HashMap<String, String> params, final int condition_type) {
        com.brivovex.sdk.union.common.Log.d(TAG, "updateCurrInt: " + params.toString());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(COMMON_URL.THRESHOLDREPORT);
        postFormBuilder.params(params);
        RequestCall requestCall = postFormBuilder.build();
        StringCallback callback = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // 失败后2秒重试
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadThresholdReport(params, condition_type);
                    }
                }, 2000);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Going through String.valueOf accepts ret whether the JSON holds it as a
                    // number or as a string such as "1".
                    int ret = Integer.parseInt(String.valueOf(jsonObject.get("ret")));
                    if (ret != 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadThresholdReport(params, condition_type);
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    com.brivovex.sdk.union.common.Log.d(TAG, "onResponse:" + e.getMessage());
                }

            }
        };
        requestCall.execute(callback);
    }

    /**
     * Builds a fresh map on every call, so callers can add their own fields without affecting
     * other requests.
     */
    private static HashMap<String, String> getCommonInfo(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceInfo.getInstance(context).getIMEI());//IMEI
        params.put("device_id_second", AndroidOSInfo.getAndroidId(context));//第二设备ID
        params.put("device_type", AndroidOSInfo.getSystemModel());//设备型号
        params.put("network", IntenetUtil.getNetwork(context));//网络
        params.put("op", AndroidOSInfo.getOperator(context));//运营商信息
        params.put("os", "android");
        params.put("osversion", AndroidOSInfo.getAndroidVersion());
        params.put("device_time", Time.formatSTime(new Date().getTime()));//时间格式
        params.put("appkey", SDKManager.getInstance().getAppKey());
        params.put("game_version", ApkInfo.getApkVersion(context));
        params.put("sdk_version", SDKManager.getInstance().getSdkVersion());
        return params;
    }

    /**
     * One threshold rule as parsed from the rules response; the threshold stays as text until it
     * is added to a LineRule.
     */
    private static class Rule {
        private int condition_type;
        private String relationship;
        private String threshold;

        public int getCondition_type() {
            return condition_type;
        }

        public void setCondition_type(int condition_type) {
            this.condition_type = condition_type;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getThreshold() {
            return threshold;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }
    }

    /**
     * Threshold state for one condition type. vs holds thresholds that count when reached, onlyBig
     * holds thresholds that count only when exceeded, and begin is the value from the previous
     * check.
     */
    public static class LineRule {

        public static final int LEVEL_KEY = 1;
        public static final int RECHARGE_KEY = 2;
        public static final int BATTLE_POWER_KEY = 3;
        private final Set<Long> vs = new HashSet<>();
        private final Set<Long> onlyBig = new HashSet<>();
        private List<Long> thresholdList = new ArrayList<>();
        private long begin = 0;
        private boolean isNeedSubOne = false;

        public void setNeedSubOne(boolean needSubOne) {
            isNeedSubOne = needSubOne;
        }

        /**
         * Returns thresholds above begin that val reaches: up to and including val for vs,
         * strictly below val for onlyBig. For example, with begin 10, vs {15} and onlyBig {20},
         * calc(20) returns [15], because 20 < 20 fails. The returned list is reused and cleared on
         * each call, and its order follows HashSet iteration.
         */
        public List<Long> calc(long val) {
            thresholdList.clear();
            for (Long threshold : vs) {
                if (threshold > begin && threshold <= val) {
                    thresholdList.add(threshold);
                }
            }
            for (Long threshold : onlyBig) {
                if (threshold > begin && threshold < val) {
                    thresholdList.add(threshold);
                }
            }
            return thresholdList;
        }

        public void setBegin(long begin) {
            this.begin = begin;
        }

        public Set<Long> getVs() {
            return vs;
        }

        public Set<Long> getOnlyBig() {
            return onlyBig;
        }
    }



    /**
     * A null argument leaves the previous snapshot in place; otherwise the old entries are dropped
     * and the new pairs are copied in.
     */
    public static void savePlayerInfo(HashMap<String, String> kvPairs) {
        if (null == kvPairs) return ;
        playerInfoMap.clear();
        playerInfoMap.putAll(kvPairs);
    }


    /**
     * Returns the live static map itself, as a raw HashMap, so later savePlayerInfo calls change
     * what earlier callers hold.
     */
    public static HashMap getPlayerInfo() {
        return playerInfoMap;
    }
}
