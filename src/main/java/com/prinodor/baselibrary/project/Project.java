/*
 * Defines the contract that each channel implementation must meet. ProjectManager creates a
 * subclass by reflection, and callers then drive it through the abstract calls for setup, account,
 * payment, reporting and identity. Abstract members must be implemented. The hooks from
 * showFloatView onward have empty bodies, so a channel that lacks a feature does nothing when they
 * are called. Results come back through the LWCallBackListener instances that callers pass in.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLifeCycleInterface;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;

import java.util.HashMap;

/**
 * Because the class is abstract, any LWLifeCycleInterface method it leaves without a body must be
 * written by each concrete subclass. ProjectManager also expects each subclass to declare a static
 * no-argument getInstance method.
 */
public abstract class Project implements LWLifeCycleInterface {

  /**
   * 初始化
   *
   * @param activity 上下文
   * @param isLand   是否横屏
   * @param callback 初始化成功后回调
   */
  public abstract void init(Activity activity, boolean isLand, LWCallBackListener callback);

  /**
   * 初始化用户个人信息
   *
   * @param token       用户 token
   * @param userId      用户id
   * @param phoneNumber 用户绑定手机号
   */
  public abstract void initUserInfo(String token, String userId, String phoneNumber);

  /**
   * 初始化应用程序
   *
   * @param application 应用
   */
  public abstract void initApplication(Application application);

  /**
   * 启动启动器
   *
   * @param activity 上下文
   */
  public abstract void startSplashFragment(Activity activity, boolean isLandscape);

  /**
   * 登录
   *  @param activity 上下文
   */
  public abstract void login(Activity activity, HashMap<String,Object> loginExtension);

  /**
   * 切换账号
   *
   * @param activity 上下文
   */
  public abstract void switchAccount(Activity activity);

  /**
   * @param activity 上下文
   */
  public abstract void logout(Activity activity);

  /**
   * 支付
   *
   * @param activity 上下文
   * @param map      支付参数
   * @param callback 支付结果回调
   */
  public abstract void pay(Activity activity, HashMap<String, Object> map,
      LWCallBackListener callback);

  public abstract void exit(Activity activity);

  public abstract void setAccountCallBackLister(Activity activity, LWCallBackListener listener);

  /**
   * The four identity getters have no default, so every channel must supply its own project and
   * channel values.
   */
  public abstract String getProjectID();

  public abstract String getProjectName();

  public abstract String getChannelID();

  public abstract String getChannelName();

  /**
   * 上传游戏角色信息
   *
   * @param activity 上下文
   * @param map      角色信息 参数
   */
  public abstract void reportData(Activity activity, HashMap<String, String> map);

  public abstract void ingotConsumption(HashMap<String, Object> map);

  /**
   * This and the hooks below have empty defaults. A channel that does not override one gives
   * callers no signal that it is absent.
   */
  public void showFloatView(Activity activity) {}

  public void dismissFloatView(Activity activity) {}

  public void initAttach(Context context, Application application) {}

  public void setLogoutCallback(LWLogoutCallback callback) {}

  public void switchRoles(Activity activity) {}

  public void onBackGameEntranceBefore() {}

  public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {}

  public void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener listener) {}

  public void isVip(String userId, LWCallBackListener<Boolean> cb) {}

  public void showVipWindow(Context context) {}

  /**
   * Generic extension point whose id and object meanings are left to each subclass. Without an
   * override the listener is never invoked, so callers must not wait on it.
   */
  public void extendFunction(Activity activity, int id, Object object, LWCallBackListener listener) {

  }

}
