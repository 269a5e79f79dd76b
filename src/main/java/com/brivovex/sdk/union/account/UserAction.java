/*
 * Sends account requests to the platform with OkHttpUtils and reports their outcome through the
 * game's ICallback. generatePassword gives the MD5 form of a password by way of Security.
 * unionResetPassword posts the app key from SdkInfo with the user name and both passwords, and
 * answers later from OkHttpUtils' callbacks, not before it returns.
 */
package com.brivovex.sdk.union.account;

import com.brivovex.sdk.union.common.Security;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/** Account operations against the platform: the password form sent and the password change. */
public class UserAction {
    /**
     * Eager singleton with no fields, so every caller shares one stateless instance.
     */
    private static final UserAction instance = new UserAction();

    private UserAction() {
    }

    public static UserAction getInstance() {
        return instance;
    }

    /** The form a password travels and is kept in: its MD5. */
    public String generatePassword(String password) {
        return Security.generateMD5String(password);
    }

    /** Calls back 26 (changed), 25 (refused, server's msg), 170 (network error) or 240 (unreadable answer). */
    public void unionResetPassword(String realUserName, String oldPassword, String newPassword, final ICallback callback) {
        // The passwords are posted exactly as passed in; nothing in this method hashes them.
        OkHttpUtils.post()
                .url(COMMON_URL.RESET_PASSWORD)
                .addParams("appkey", SdkInfo.getInstance().getAppKey())
                .addParams("user_name", realUserName)
                .addParams("old_password", oldPassword)
                .addParams("new_password", newPassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every transport failure maps to the same code with an empty object, so a
                        // caller cannot tell a timeout from a refused connection.
                        callback.onFinished(170, new JSONObject());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only ret equal to 1 counts as success, and any other number, such as
                            // 0 or -1, is a refusal that hands over the whole server JSON; a
                            // missing or non-numeric "ret" throws JSONException and lands in the
                            // catch.
                            if (json.getInt("ret") == 1) {
                                callback.onFinished(26, json);
                            } else {
                                callback.onFinished(25, json);
                            }
                        } catch (JSONException e) {
                            callback.onFinished(240, new JSONObject());
                        }
                    }
                });
    }
}
