/*
 * Shows a password change panel for the signed-in user and sends the change to the account
 * service. onCreate sizes the window from the SDK orientation, then runs initView, initData and
 * initOnClick in that order, because the later two use the views that initView looks up. The send
 * button runs a chain of checks that stops at the first failure, ending in validateInput.
 * unionChangePassword then derives both passwords through UserAction.generatePassword and calls
 * unionResetPassword. Only result code 26 updates the stored user, returns the plain new password
 * to the caller under the extra "new" with result code 26, and closes the screen.
 */
package com.brivovex.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.NoDoubleClickListener;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.Validator;

import org.json.JSONObject;

public class ResetPassActivity extends Activity {

    private TextView tv_user_name;
    private Button btn_back;
    private Button btn_send;
    private EditText etx_old_pass;
    private EditText etx_new_pass;
    private EditText etx_new_pass_two;
    /**
     * Set to this in onCreate before initView runs; used as the context for resource id lookups
     * and toasts.
     */
    private Activity mActivity;
    /**
     * Holds the launching intent's "pass" extra as text; stays empty when the intent carries no
     * extras.
     */
    private String oldPass="";

    /**
     * 修改密码
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestFeature has to run before setContentView, which is why the title bar is removed
        // ahead of inflating the layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIManager.getLayout(this, "yw_activity_account_reset_pass"));

        //设置固定的横向或竖向
        setRequestedOrientation(SdkInfo.getInstance().getOrientation());

        // Zero decor padding lets the width and height set below span the full window edge to
        // edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        // Portrait fills the width and takes two thirds of the height; otherwise it takes two
        // thirds of the width at full height. For example, a 1920 px display side gives (int)(1920
        // / 1.5) = 1280 px.
        if (SdkInfo.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = (int) (height / 1.5);
        } else {
            lp.width = (int) (width / 1.5);
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(lp);

        this.mActivity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read as an untyped value and turned into a string.
            oldPass = bundle.get("pass").toString();
        }

        // Order matters: initData and initOnClick dereference the fields that initView fills.
        initView();
        initData();
        initOnClick();
    }

    public void initView() {
        tv_user_name = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_reset_pass_user_name"));
        btn_back = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_back"));
        btn_send = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_reset_pass_send"));

        etx_old_pass = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_reset_pass_old_pass"));
        etx_new_pass = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_reset_pass_new_pass"));
        etx_new_pass_two = findViewById(UIManager.getID(mActivity, "yw_float_btn_account_reset_pass_new_pass_two"));
    }

    public void initData() {
        // Needs a signed-in user, since getUserInfo() is dereferenced directly.
        tv_user_name.setText("您的账号：" + UserManager.getInstance().getUserInfo().getUserName());
    }

    public void initOnClick() {
        btn_send.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {

                // Each branch shows one toast and stops, so only the first failing rule is
                // reported. For example, old "abc123" and new "abc123" pass the emptiness and
                // length checks but stop at the same-password check. The confirm field is only
                // compared with the new password and has no length check of its own.
                if(TextUtils.isEmpty(etx_old_pass.getText())||TextUtils.isEmpty(etx_new_pass.getText())){
                    Toast.makeText(mActivity,"密码不能为空",Toast.LENGTH_SHORT).show();
                }else
                if (etx_old_pass.getText().length() < 6 || etx_new_pass.getText().length() < 6 ||
                        etx_old_pass.getText().length() > 20 || etx_new_pass.getText().length() > 20) {
                    Toast.makeText(mActivity, "密码 长度 必须为6-20位", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.equals(etx_old_pass.getText(),etx_new_pass.getText())){
                    Toast.makeText(mActivity, "新密码和旧密码不能相同", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(etx_new_pass.getText(), etx_new_pass_two.getText())) {
                    Toast.makeText(mActivity, "输入的两次密码不一致", Toast.LENGTH_SHORT).show();
                } else if (etx_old_pass.getText().length() >= 6 &&
                        etx_new_pass.getText().length() >= 6 &&
                        validateInput()) {
                    unionChangePassword(etx_old_pass.getText().toString(), etx_new_pass.getText().toString());
                }
            }
        });

        btn_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing this way sets no result, so the caller receives no "new" extra.
                ResetPassActivity.this.finish();
            }
        });
    }

    /**
     * The annotation exposes this method to page script when the activity is registered as a
     * WebView JavaScript interface; the send button also calls it directly.
     */
    @JavascriptInterface
    public void unionChangePassword(final String currentPassword, final String newPassword) {
        Log.i("unionChangePassword");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Log.i("userInfo: " + userInfo);
        // Both passwords go through generatePassword before the request, so unionResetPassword
        // receives derived values, not the typed text.
        String generatedCurrentPassword = UserAction.getInstance().generatePassword(currentPassword);
        final String generatedNewPassword = UserAction.getInstance().generatePassword(newPassword);
        // The request uses getRealUserName(), not the getUserName() value shown in the header
        // text.
        UserAction.getInstance().unionResetPassword(userInfo.getRealUserName(), generatedCurrentPassword, generatedNewPassword, new ICallback() {

            @Override
            public void onFinished(int resultCode, JSONObject obj) {
                Log.i("unionChangePassword, retCode: " + resultCode + ", data: " + obj);
                switch (resultCode) {
                    // The user record keeps the derived password, while storeUserInfo also
                    // receives the plain one. The caller then gets result 26 with the plain
                    // password under "new" before the screen finishes.
                    case 26:
                        // Every toast in this switch uses the SDK init context rather than this
                        // activity, and prefers the response's "msg" over the built-in text.
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), obj.optString("msg", "修改密码成功"), Toast.LENGTH_LONG).show();
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        userInfo.setPassword(generatedNewPassword);
                        UserManager.getInstance().storeUserInfo(UnionSDK.getInstance().getInitContext(), userInfo, newPassword);
                        Intent intent = new Intent();
                        intent.putExtra("new", newPassword);
                        setResult(26, intent);
                        finish();
                        break;
                    case 25:
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), obj.optString("msg", "修改密码失败"), Toast.LENGTH_LONG).show();
                        break;
                    case 170:
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), obj.optString("msg", "网络出错了啊.."), Toast.LENGTH_LONG).show();
                        break;
                    case 240:
                        Toast.makeText(UnionSDK.getInstance().getInitContext(), obj.optString("msg", "粗错鸟~"), Toast.LENGTH_LONG).show();
                        break;
                    // Unlisted codes show nothing and leave the screen open.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 简单验证输入信息
     */
    @SuppressLint("NewApi")
    private boolean validateInput() {
        String oldPass = etx_old_pass.getText().toString();
        String newPass = etx_new_pass.getText().toString();
        if (oldPass == null || oldPass.trim().isEmpty() || newPass == null || newPass.trim().isEmpty()) {
            Toast.makeText(mActivity, "密码不能为空~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Validator.validatePassword(oldPass)) {
            Toast.makeText(mActivity, "旧密码有误或包含非法字符~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Validator.validatePassword(newPass)) {
            Toast.makeText(mActivity, "新密码有误或包含非法字符~", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
