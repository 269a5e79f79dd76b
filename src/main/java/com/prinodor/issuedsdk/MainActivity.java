/*
 * Demo host activity that drives the LWSDK facade through a full session. It registers account,
 * logout and real-name callbacks, initialises the SDK (which opens the splash on success), and
 * maps each button to one SDK call such as login, pay, role reporting or ingot reporting. A
 * successful login result is checked by a second, signed server request. Only when that succeeds
 * are the user's token and id handed to initUserInfo; otherwise the SDK session is logged out.
 * Every lifecycle and result callback is forwarded to LWSDK with this activity.
 */
package com.prinodor.issuedsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.NetworkUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.info.PlayerInfo;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

  private static final String TAG = "MainActivity";
  private Button mBtLogin;//登陆
  private Button mBtSwitchAccount;//切换账号
  private Button mBtShowFloatView;//显示悬浮窗
  private Button mBtDismissFloatView;//隐藏悬浮窗
  private Button mBtPay;//支付  暂时做固定金额支付
  private Button mBtServerPage;//进入区服界面
  private Button mBtRoleCreatePage;//角色创建页面
  private Button mBtRoleCreateSuccess;//角色创建成功
  private Button mBtEnterGame;//进入游戏
  private Button mBtUpdateRoleData;//更新角色信息  (角色等级 战力……)
  private Button mBtIngotConsumption; // 元宝消耗上报
  private Button mBtnInit; // 初始化
  private Button mBtnTourist; // 防沉迷提示(游客)
  private Button mBtnChild; // 防沉迷提示(未成年)

  private Context context;
  private Activity activity;

  private static boolean isFront = false;

  /**
   * Set only after a login result reports no real-name binding. Until then it is null, and that
   * null is what the two anti-indulgence buttons pass on.
   */
  private LWCallBackListener realNameCallback;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.jaltalor.banshu.R.id.jh_widget_content_image_btn_account);

    context = getApplicationContext();
    activity = this;
    mBtnInit = findViewById(R.string.abc_font_family_caption_material);
    mBtLogin = findViewById(R.string.abc_activity_chooser_view_see_all);
    mBtSwitchAccount = findViewById(R.string.abc_font_family_body_2_material);
    mBtShowFloatView = findViewById(R.string.abc_font_family_body_1_material);
    mBtDismissFloatView = findViewById(R.string.abc_action_bar_up_description);
    mBtPay = findViewById(R.string.abc_activitychooserview_choose_application);
    mBtServerPage = findViewById(R.string.abc_capital_on);
    mBtRoleCreatePage = findViewById(R.string.abc_capital_off);
    mBtRoleCreateSuccess = findViewById(R.string.abc_action_bar_home_description);
    mBtEnterGame = findViewById(R.string.abc_action_menu_overflow_description);
    mBtUpdateRoleData = findViewById(R.string.abc_font_family_button_material);
    mBtIngotConsumption = findViewById(R.string.abc_action_mode_done);
    mBtnTourist = findViewById(R.string.abc_font_family_display_2_material);
    mBtnChild = findViewById(R.string.abc_font_family_display_1_material);

    mBtnInit.setOnClickListener(this);
    mBtLogin.setOnClickListener(this);
    mBtSwitchAccount.setOnClickListener(this);
    mBtShowFloatView.setOnClickListener(this);
    mBtDismissFloatView.setOnClickListener(this);
    mBtPay.setOnClickListener(this);
    mBtServerPage.setOnClickListener(this);
    mBtRoleCreatePage.setOnClickListener(this);
    mBtRoleCreateSuccess.setOnClickListener(this);
    mBtEnterGame.setOnClickListener(this);
    mBtUpdateRoleData.setOnClickListener(this);
    mBtIngotConsumption.setOnClickListener(this);
    // 实名
    mBtnTourist.setOnClickListener(this);
    mBtnChild.setOnClickListener(this);

    // Registered before init() and before the SDK's onCreate, so login results raised during or
    // after initialisation already have a receiver.
    LWSDK.getInstance().setAccountCallBackLister(this, new LWCallBackListener() {
      @Override
      public void onSuccess(Object object) {
        try {
          // The result must be a JSON object in string form. A non-JSON result throws
          // JSONException, which is only printed, so no validation is started.
          JSONObject jsonObject = new JSONObject(object.toString());
          // 日志中不输出游戏密钥
          JSONObject logObject = new JSONObject(jsonObject.toString());
          logObject.remove("xx_game_secret");
          Log.i("登录信息", logObject.toString());

          // optString returns an empty string for a missing key, so equals never sees null. A
          // missing flag is treated like any value other than "0", and no real-name listener is
          // set.
          String is_bind_ID_card = jsonObject.optString("is_bind_ID_card");

          if (is_bind_ID_card.equals("0")) { // 0:表示没有实名信息
            realNameCallback = new LWCallBackListener() {
              @Override
              public void onSuccess(Object object) {
                Log.i("实名信息", object.toString());
              }

              @Override
              public void onFailure(int i, String s) {

              }
            };
            LWSDK.getInstance().setRealNameCallbackListener(activity, realNameCallback);
          }

          // Missing fields become empty strings rather than null, so they are still concatenated
          // into the signature and sent as empty parameters.
          String authorizeCode = jsonObject.optString("authorize_code");
          String xx_game_id = jsonObject.optString("xx_game_id");
          String channel = jsonObject.optString("channel");
          String ext_info = jsonObject.optString("ext_info");
          String xx_game_secret = jsonObject.optString("xx_game_secret");

          try {
            // The decoded text is only printed and never reused. An encoding failure is printed
            // and does not stop the validation below.
            Log.d(TAG, "onSuccess: 登录回调(二次之前):" + URLDecoder.decode(logObject.toString(),"utf-8"));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }


          // Starts the asynchronous server check and returns at once. The session outcome is
          // decided in secondaryValidation's response handlers.
          secondaryValidation(authorizeCode, xx_game_id, xx_game_secret, channel, ext_info);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int code, String msg) {
        // Code 104 reopens the SDK login with no extension map. Every other failure code only
        // shows its message.
        if (code == 104) {
          LogUtils.d("回到游戏登录页面");
          LWSDK.getInstance().login(activity,null);
        } else {
          Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
      }
    });

    // The registered logout callback is empty, so an SDK-side logout changes nothing in this
    // activity.
    LWSDK.getInstance().setLogoutCallback(new LWLogoutCallback() {

      @Override
      public void logout() {
        // 用户注销回调
      }
    });

    // Runs init() first and then forwards onCreate. The init button repeats the same init() call
    // later.
    init();
    LWSDK.getInstance().onCreate(this, savedInstanceState);
  }

  /**
   * Posts the login fields with a timestamp, local IP and MD5 signature to the token URL. A reply
   * with ret 1 passes the returned token, user id and user name to LWSDK.initUserInfo. A network
   * error, any other ret, or a malformed reply all end in a toast and an SDK logout.
   */
  private void secondaryValidation(String authorizeCode, String xx_game_id, String xx_game_secret, String channel, String ext_info) {
    String time = TimeUtils.unixTime();
    String ip = NetworkUtils.getLocalIpAddress();
    // Fields are joined in alphabetical key order, and the game secret is signed though never sent
    // as a parameter, so the receiving side must rebuild the same string. Any change to order,
    // spelling or values gives a different digest.
    String signText = "authorize_code=" + authorizeCode + "&channel=" + channel + "&ext_info=" + ext_info + "&ip=" + ip + "&time=" + time + "&xx_game_id=" + xx_game_id + "&xx_game_secret=" + xx_game_secret;
    // The hex digest is lower-cased, so the sent sign carries no upper-case hex digits whatever
    // case the helper returns.
    String sign = Security.generateMD5String(signText).toLowerCase();
    OkHttpUtils.post()
        .url(LWConstants.URL.TOKEN_URL)
        .addParams("xx_game_id", xx_game_id)
        .addParams("authorize_code", authorizeCode)
        .addParams("ip", ip)
        .addParams("ext_info", ext_info)
        .addParams("channel", channel)
        .addParams("time", time)
        .addParams("sign", sign)
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this,"二次验证："+e.getMessage(),Toast.LENGTH_SHORT).show();
            LWSDK.getInstance().logout(activity);
          }

          @Override
          public void onResponse(String response, int id) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              Log.d(TAG, "onResponse: 登录二次验证:" + jsonObject.toString());
              // optInt gives 0 when ret is absent or not numeric, and 0 falls into the failure
              // branch.
              int ret = jsonObject.optInt("ret");
              if (ret == 1) {
                // getJSONObject throws if content is missing. That lands in the catch below, which
                // logs the session out like any other failure.
                JSONObject content = jsonObject.getJSONObject("content");
                String userId = content.optString("user_id");
                String userName = content.optString("user_name");
                String token = content.optString("access_token");

                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setPlayerId(userId);
                playerInfo.setPlayerName(userName);
                playerInfo.setToken(token);

                // The only place the SDK receives the user's identity. The arguments are token,
                // user id, then user name.
                LWSDK.getInstance().initUserInfo(activity,token,userId,userName);
              } else {
                // getString throws when msg is absent, so a failure reply without a message
                // reaches the catch and gets the same logout.
                String msg = jsonObject.getString("msg");
                Toast.makeText(MainActivity.this,"二次验证："+msg,Toast.LENGTH_SHORT).show();
                LWSDK.getInstance().logout(activity);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              Toast.makeText(MainActivity.this,"二次验证："+e.getMessage(),Toast.LENGTH_SHORT).show();
              LWSDK.getInstance().logout(activity);
            }
          }
        });
  }

  @Override public void onClick(View v) {
    // Dispatches by comparing v with the stored button references. A view matching none of them is
    // ignored.
    if (v == mBtLogin) {//登录
      LWSDK.getInstance().login(this,null);
    } else if (v == mBtSwitchAccount) {//切换账号
      LWSDK.getInstance().switchAccount(this);
    } else if (v == mBtPay) {//支付
      PayParams params = new PayParams();
      // Current Unix time in seconds serves as the order number, so two payments started within
      // the same second share a value. For example, 1700000000123 ms becomes "1700000000".
      params.setGorder(String.valueOf(System.currentTimeMillis() / 1000));//CP订单号

      params.setServerID("1");//CP 服务器Id
      params.setServerName("server_name");//CP 服务器名称
      params.setRoleID("role_id_test");//CP 角色Id
      params.setAccessToken("fd30163ckpr1echovbg");
      params.setRoleLevel("111");//CP 角色等级
      params.setRoleVipLevel("1");//CP 角色vip等级
      params.setRoleName("role_name_中文_test");//CP 角色名称
      params.setMoney(1); //充值金额
      params.setRate(100);//充值比

      params.setProductDesc("春节优惠包");//购买产品具体内容描述
      params.setProductId("6");//CP 充值的物品价格点
      params.setProductName("test_月卡_2");//物品名称
      params.setProductNumber("1");

      params.setNotifyUrl(LWConstants.URL.DEMO_NOTIFY);
      // The outcome is only shown as a toast and is not stored.
      LWSDK.getInstance().pay(MainActivity.this, params, new LWCallBackListener() {
        @Override public void onSuccess(Object result) {
          Toast.makeText(context, "lwDemo:"+result.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override public void onFailure(int code, String msg) {
          Toast.makeText(context,"lwDemo:"+msg,Toast.LENGTH_SHORT).show();
        }
      });
    } else if (v == mBtServerPage) {//进入区服界面(角色选择)
      onServerPage();
    } else if (v == mBtRoleCreatePage) {//角色创建页面
      onRoleCreatePage();
    } else if (v == mBtRoleCreateSuccess) {//角色创建成功
      onRoleCreateSuccess();
    } else if (v == mBtEnterGame) {//进入游戏
      onEnterGame();
    } else if (v == mBtUpdateRoleData) {//角色信息更改
      onRoleUpGrade();
    } else if (v == mBtShowFloatView) {//显示悬浮窗
      LWSDK.getInstance().showFloatView(this);
    } else if (v == mBtDismissFloatView) {//隐藏悬浮窗
      LWSDK.getInstance().dismissFloatView(this);
    } else if (v == mBtIngotConsumption) {//元宝消耗上报
      ingotConsumption();
    } else if (v == mBtnInit) {
      init();
    } else if (v == mBtnTourist) {
      // Both buttons pass realNameCallback, which is null unless a login reported no real-name
      // binding. The type values are forwarded unchanged.
      showTrigAntiIndulgence(MainActivity.this, 1, realNameCallback);
    } else if (v == mBtnChild) {
      showTrigAntiIndulgence(MainActivity.this, 4, realNameCallback);
    }
  }

  private void showTrigAntiIndulgence(Activity activity,int type,LWCallBackListener listener) {
    LWSDK.getInstance().showTrigAntiIndulgence(activity,type,listener);
  }

  /**
   * Initialises in landscape. The splash starts only from the success callback, so a failed init
   * just logs its code and message.
   */
  private void init() {
    LWSDK.getInstance().init(this, true, new LWCallBackListener() {
      @Override public void onSuccess(Object result) {
        Log.d("wzc",result.toString());
        LWSDK.getInstance().startSplashFragment(MainActivity.this,true);
      }

      @Override public void onFailure(int code, String msg) {
        Log.d("wzc","code = "+code+"msg = "+msg);
      }
    });
  }

  /**
   * Fills fixed sample values and reports them once per click without waiting for any result.
   */
  private void ingotConsumption() {
    IngotsParams params = new IngotsParams();
    params.setType(0); // 	充值类型
    params.setRole_id("角色id"); //角色id
    params.setRole_name("角色名"); // 角色名
    params.setServer_id("服务器id"); // 服务器id
    params.setServer_name("服务器name"); // 服务器name
    params.setTrade_count(-100); // 交易数量
    params.setRemain_count(1000); // 剩余数量
    params.setItem_name("购买道具名称");// 购买道具名称
    params.setItem_count(100);// 道具数量
    params.setTrade_desc("购买1级宝石");// 交易描述
    params.setTrade_time("1466407828");// 交易时间

    LWSDK.getInstance().ingotConsumption(params);
  }

  /**
   * 1.选择或进入区服界面
   */
  private void onServerPage() {
    // Each role report here and below is built by getRoleInfo, with only the report type differing
    // between calls.
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.SERVER_PAGE));
  }

  /**
   * 2.点击创建角色（未输入角色名）
   */
  private void onRoleCreatePage() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ROLE_CREATE_PAGE));
  }

  /**
   * 3.输入角色名完成并创建
   */
  private void onRoleCreateSuccess() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ROLE_CREATE_SUCCESS));
  }

  /**
   * 4.应用应该在用户进入游戏时调用
   */
  private void onEnterGame() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ENTER_GAME));
  }

  /**
   * 6.当用户从游戏中退出时
   */
  private void onExitGame() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.EXIT_GAME));
  }

  /**
   * 角色信息变化时上报（类型5、7、8）
   */
  private void onRoleUpGrade() {
    // Sends three reports in a row with identical role data, differing only in report type.
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ROLE_UPGRADE));
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.BATTLE_POWER));
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.TOTAL_RECHARGE));
  }

  private void onBattlePowerUpdate() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ROLE_UPGRADE));
  }

  private void totalRechargeUpdate() {
    LWSDK.getInstance().submitRoleInfo(this, this.getRoleInfo(LWConstants.LogType.ROLE_UPGRADE));
  }

  /**
   * 获取角色信息，getRoleInfo
   *
   * @param reportType 角色信息上报类型
   */
  private GameRoleParams getRoleInfo(int reportType) {
    // A single timestamp is taken, so creation time and level-change time are equal in every
    // report.
    long timestamp = System.currentTimeMillis();//时间戳
    GameRoleParams params = new GameRoleParams();

    params.setReportType(reportType);            //角色信息上报类型
    params.setRoleId("1");                   //角色id
    params.setRoleName("测试用户名");                 //角色名称
    params.setRoleLevel("1");                   //角色等级
    params.setRoleUnionName("测试公会名");               //公会名称
    params.setServerId("21");                   //区服id
    params.setServerName("测试服务器名");               //区服名称
    params.setRoleCreateTime(timestamp);               //角色创建时间，时间戳
    params.setRoleVipLevel("1");               //角色Vip等级
    params.setRoleUpLevelTime(timestamp);              //角色等级变化时间戳
    params.setRoleBalance(111);           //角色游戏内虚拟币余额
    params.setBattle_power("0");
    params.setTotal_recharge(100);

    // 开服时间取前一天
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    // The offset 24*60*60*1000 = 86,400,000 ms fits in an int before it is subtracted from the
    // long current time. Any time on day N formats as day N-1, in the device's default time zone;
    // the locale only affects formatting symbols.
    params.setServerCreatedTime(sdf.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000));

    return params;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back-key event goes to the SDK's exit flow and is consumed. Repeated events
    // from a held key fall through to default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
      LWSDK.getInstance().exit(MainActivity.this);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // This and the overrides below call super first and then forward the event to LWSDK with this
    // activity.
    LWSDK.getInstance().onStart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LWSDK.getInstance().onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LWSDK.getInstance().onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    LWSDK.getInstance().onStop(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    LWSDK.getInstance().onRestart(this);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Forwards focus changes without calling the superclass method.
    LWSDK.getInstance().onWindowFocusChanged(this, hasFocus);
  }

  @Override
  protected void onDestroy() {
    // The SDK is notified before super.onDestroy, the reverse of the other forwards, so it sees
    // the activity before the framework's teardown runs.
    LWSDK.getInstance().onDestroy(this);
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LWSDK.getInstance().onNewIntent(this, intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LWSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LWSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    LWSDK.getInstance().onSaveInstanceState(this, outState);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LWSDK.getInstance().onConfigurationChanged(this, newConfig);
  }

  @Override
  public void onBackPressed() {
    // With no super call the default finish does not run here, and what back does is left to the
    // SDK.
    LWSDK.getInstance().onBackPressed(this);
  }

  /**
   * Both callbacks are empty, so the VIP result is discarded.
   */
  public void isVip(String userId){
    LWSDK.getInstance().isVip(userId, new LWCallBackListener<Boolean>() {
      @Override
      public void onSuccess(Boolean object) {

      }

      @Override
      public void onFailure(int code, String msg) {

      }
    });
  }
}
