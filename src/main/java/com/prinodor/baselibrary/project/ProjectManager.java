/*
 * Maps channel flags to fully qualified class names of Project implementations and creates the
 * matching one at run time by reflection. Only the channel modules actually packaged into the app
 * therefore need to be present. A single process-wide instance fills the table once in its
 * constructor. getProject then looks up the flag, loads the class and calls its static no-argument
 * getInstance. Any lookup or reflection failure yields null rather than an exception, so callers
 * must check the result.
 */
package com.prinodor.baselibrary.project;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ProjectManager {

  /**
   * volatile lets the double-checked locking in getInstance see a fully constructed manager.
   */
  private static volatile ProjectManager INSTANCE;
  /**
   * Written only by the constructor and read afterwards. Keys are exact, case-sensitive flags.
   */
  private HashMap<String, String> projectBeans = new HashMap<>();
  private final String TAG = getClass().getSimpleName();

  private ProjectManager() {
    loadProjectBeans();
  }

  // 渠道标识 -> 渠道实现类名
  private void loadProjectBeans() {
    // A flag not listed here makes getProject return null. A channel's class must be in a module
    // compiled into the app, or loading fails at run time.
    projectBeans.put("norteria", "com.prinodor.norteria.YWSDKProjectImpl");
    projectBeans.put("yuewanyyb", "com.prinodor.yuewanyyb.YWSDKProjectImpl");
    projectBeans.put("norteria9Game", "com.prinodor.yuewanninegame.YW9GameSDKProjectImpl");
    projectBeans.put("xipu", "com.xipu.msdklibrary.XpSDKImpl");
    projectBeans.put("xipuyyb", "com.prinodor.xipuyyblibrary.XpYybSDKImpl");
    projectBeans.put("keyi", "com.prinodor.keyisdklib.KYSDKProjectImpl");
    projectBeans.put("guozi", "com.prinodor.guozisdklibrary.GZSDKProjectImpl");
    projectBeans.put("guoziyyb", "com.prinodor.guoziyyblibrary.GZYSDKProjectImpl");
    projectBeans.put("jiyou", "com.prinodor.jiyousdklibrary.JYSDKProjectImpl");
    projectBeans.put("guozitysdk", "com.prinodor.guozitysdklibrary.GZTYSDKProjectImpl");
    projectBeans.put("jiyouzhufu", "com.prinodor.jiyouzhuanfusdklibrary.JYZFSDKProjectImpl");
    projectBeans.put("bingniao", "com.prinodor.bingniaosdklibrary.BNSDKProjectImpl");
    projectBeans.put("dalan", "com.prinodor.dalansdklibrary.DLSDKProjectImpl");
    projectBeans.put("zhangkun", "com.prinodor.zhangkunsdklibrary.ZKSDKProjectImpl");
    projectBeans.put("junhai", "com.prinodor.junhaisdklibrary.JHSDKProjectImpl");
    projectBeans.put("zhangkunyyb", "com.prinodor.zhangkunyyblibrary.ZKYSDKProjectImpl");
    projectBeans.put("bingguo", "com.prinodor.bingguosdklibrary.BingGuoSDKProjectImpl");
    projectBeans.put("zjtd", "com.prinodor.zijietiaodonglibrary.ZJTDSDKProjectImpl");
    projectBeans.put("miui", "com.prinodor.norteria_miui.YWMiUISDKProjectImpl");
    projectBeans.put("xinwan", "com.prinodor.xinwanlibrary.XWanSDKProjectImpl");
    projectBeans.put("huawei", "com.prinodor.norteria_huawei.YWHuaweiSDKProjectImpl");
    projectBeans.put("oppo", "com.prinodor.norteria_oppo.YWOppoSDKProjectImpl");
    projectBeans.put("vivo", "com.prinodor.norteria_vivo.YWVivoSDKProjectImpl");
    projectBeans.put("360", "com.prinodor.norteria360library.YW360SDKProjectImpl");
    projectBeans.put("meizu", "com.prinodor.yuewanmeizulibrary.YWMeizuSDKProjectImpl");
    projectBeans.put("lenovo", "com.prinodor.yuewanlenovolibrary.YWLenovoSDKProjectImpl");
    projectBeans.put("jinli", "com.prinodor.norteria_jinli_library.YWJinLiSDKProjectImpl");
    projectBeans.put("baidu", "com.prinodor.norteria_baidu_library.YWBaiduSDKProjectImpl");
    projectBeans.put("coolpad", "com.prinodor.norteria_coolpad_library.YWCoolpadSDKProjectImpl");
    projectBeans.put("sanxing", "com.prinodor.norteria.samsunglibrary.YWSamsungSDKProjectImpl");

    projectBeans.put("appMarket", "com.norteria.third.appmarket.YWThirdSDKProjectImpl");

    projectBeans.put("ximi", "com.norteria.fx.jh.yuedong.YDJHSDKProjectImpl");
  }

  /**
   * The first null check skips locking once the manager exists. The second, under the class lock,
   * stops two threads that both saw null from building two managers.
   */
  public static ProjectManager getInstance() {
    if (INSTANCE == null) {
      synchronized (ProjectManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new ProjectManager();
        }
      }
    }
    return INSTANCE;
  }

  public Project getProject(String flag) {
    if (flag == null) {
      return null;
    }
    try {
      // Unknown flags give null here. For example, "Huawei" with a capital letter misses the
      // "huawei" entry.
      String className = projectBeans.get(flag);
      if (className == null) {
        return null;
      }
      // Throws ClassNotFoundException when that channel's module is not packaged, and the catch
      // turns this into null.
      Class<?> clazz = Class.forName(className);
      // getDeclaredMethod finds only a getInstance declared by that exact class, not one inherited
      // from a superclass, and it must take no parameters.
      Method method = clazz.getDeclaredMethod("getInstance");
      Log.d(TAG, "getProject(" + flag + ") Class.forName(" + className + ")");
      // Invoking with a null receiver requires getInstance to be static. A non-static method, an
      // exception inside it, or a returned object that is not a Project all throw and end in the
      // catch.
      return (Project) method.invoke(null);
    } catch (Exception e) {
      // Failures are only printed, so the caller gets null and cannot tell an unknown flag from a
      // load error.
      e.printStackTrace();
    }
    return null;
  }
}
