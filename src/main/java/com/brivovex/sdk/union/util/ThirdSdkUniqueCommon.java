package com.brivovex.sdk.union.util;

import android.app.Activity;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Maps a third-party (channel) account to its platform account at COMMON_URL.THIRD_SDK_MAP.
 * Calls back 229 with the answer's content, 230 with the answer when refused or unreadable, 170 on a network error.
 */
public class ThirdSdkUniqueCommon {
    private static final ThirdSdkUniqueCommon instance = new ThirdSdkUniqueCommon();

    public static ThirdSdkUniqueCommon getInstance() {
        return instance;
    }

    public void getMapThirdSdk(Activity activity, String openId, final ICallback callback, String appId) {
        OkHttpUtils.post()
                .url(COMMON_URL.THIRD_SDK_MAP)
                .addParams("appkey", SdkInfo.getInstance().getAppKey(activity))
                .addParams("open_id", String.valueOf(openId))
                .addParams("third_app_id", String.valueOf(appId))
                .addParams("sdk_status", String.valueOf(SdkInfo.getInstance().getYsdkStatus(activity)))
                .addParams("device_id", SDKManager.getInstance().getDeviceId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFinished(170, FuncUtils.jsonData(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("ret") == 1) {
                                callback.onFinished(229, json.getJSONObject("content"));
                            } else {
                                callback.onFinished(230, json);
                            }
                        } catch (JSONException e) {
                            callback.onFinished(230, FuncUtils.jsonData(response));
                        }
                    }
                });
    }
}
