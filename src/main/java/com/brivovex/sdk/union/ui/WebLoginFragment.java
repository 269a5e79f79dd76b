package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.iapi.GameLife;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebActivityContainer's page: loads the extras' PARAM_URL (with the stored user's name and the unique id) in the
 * bridge WebView, with JsWebviewInterface of the extras' type; the login result and the real-name result come back
 * through its JsHandle.
 */
public class WebLoginFragment extends Fragment {
    private static ICallback callback;
    private static Bundle extra;
    private static GameLife gameLife;
    private ICallback mCallback;
    private Bundle mExtra;
    private int height;
    private int width;
    private JsWebviewInterface jsInterface;

    public void setHAndW(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public static void setCallback(ICallback iCallback) {
        callback = iCallback;
    }

    public static void setExtra(Bundle bundle) {
        extra = bundle;
    }

    public static void onGamePause() {
        if (gameLife != null) {
            gameLife.onGamePause();
        }
    }

    public static void onGameResume() {
        if (gameLife != null) {
            gameLife.onGameResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = callback;
        mExtra = extra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        WebViewBase webView = (WebViewBase) inflater.inflate(UIManager.getLayout(activity, "iyw_fragment_web_login"), container, false);
        webView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        final int type = mExtra.getInt("type");
        jsInterface = new JsWebviewInterface(type, this, new JsHandle() {
            @Override
            public void handle(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String password = json.optString("password");
                    UserInfo user = new UserInfo();
                    user.setUid(json.optString("user_id"));
                    user.setUserName(json.optString("user_name"));
                    user.setRealUserName(json.optString("user_name"));
                    user.setAccessToken(json.optString("access_token"));
                    user.setPassword(password.isEmpty() ? "" : UserAction.getInstance().generatePassword(password));
                    UserManager.getInstance().storeUserInfo(activity, user, password);
                    if (mCallback != null) {
                        mCallback.onFinished(0, json);
                    }
                } catch (JSONException e) {
                    if (mCallback != null) {
                        mCallback.onFinished(1, null);
                    }
                }
                activity.finish();
            }

            @Override
            public void handleAnti(String data) {
                ICallback anti = type == 73 ? mCallback : UnionSDK.getInstance().getRealNameCallback();
                try {
                    if (anti != null) {
                        anti.onFinished(0, new JSONObject(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, webView);
        gameLife = jsInterface;
        String url = mExtra.getString("PARAM_URL");
        if (url != null) {
            webView.loadUrl(pageUrl(url));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gameLife == jsInterface) {
            gameLife = null;
        }
    }

    private String pageUrl(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : new String[]{"user_name", "status", WebActivityContainer.LOGIN_UNIQUEID}) {
            if (mExtra.get(key) != null) {
                builder.appendQueryParameter(key, String.valueOf(mExtra.get(key)));
            }
        }
        return builder.build().toString();
    }
}
